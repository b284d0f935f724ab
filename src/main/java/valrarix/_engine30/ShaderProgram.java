/*
 * Builds a GLSL program from vertex and fragment source and exposes its uniforms and attributes by
 * fixed engine numbers. UNIFORMS maps a number to a uniform name. ATTRIBUTES maps a number to an
 * attribute name, and that number is also its bound location. ATTRIBUTE_SIZES gives each
 * attribute's component count. Locations and presence are looked up once after linking, so each
 * setter skips anything the program does not declare. setVertexAttrib records which arrays it
 * enabled so that unbind can disable exactly those.
 */
package valrarix._engine30;

import android.opengl.GLES20;

/**
 * A linked GLSL program. Uniforms and attributes are addressed by the engine's numbers, which
 * name the GLSL variables through the tables below.
 */
public class ShaderProgram {
	/**
	 * Only the indexes assigned in the static block hold names; the others stay null and never get
	 * a location.
	 */
	private static final String[] UNIFORMS = new String[46];
	/**
	 * Index 5 is unused and is skipped when binding.
	 */
	private static final String[] ATTRIBUTES = { "a_position", "a_normal", "a_color", "a_tangent", "a_uv", null,
			"a_position2", "a_normal2", "a_tangent2" };
	/**
	 * These are component counts per attribute index; for example, a_uv at index 4 reads 2 floats
	 * per vertex.
	 */
	private static final int[] ATTRIBUTE_SIZES = { 3, 3, 4, 3, 2, 0, 3, 3, 3 };

	static {
		UNIFORMS[12] = "u_texture0";
		UNIFORMS[17] = "u_texture1";
		UNIFORMS[20] = "u_model";
		UNIFORMS[21] = "u_view";
		UNIFORMS[22] = "u_modelView";
		UNIFORMS[23] = "u_projection";
		UNIFORMS[24] = "u_mvp";
		UNIFORMS[25] = "u_modelInverse";
		UNIFORMS[26] = "u_modelViewInverse";
		UNIFORMS[28] = "u_blend";
		UNIFORMS[29] = "u_vector";
		UNIFORMS[31] = "u_scale";
		UNIFORMS[32] = "u_rotation";
		UNIFORMS[39] = "u_color";
		UNIFORMS[45] = "u_lightDir";
	}

	private final int handle;
	private final int[] uniformLocations = new int[UNIFORMS.length];
	private final boolean[] attributePresent = new boolean[ATTRIBUTES.length];
	private final boolean[] attributeEnabled = new boolean[ATTRIBUTES.length];

	public ShaderProgram(final String vertexSource, final String fragmentSource) {
		handle = GLES20.glCreateProgram();
		final int vertexShader = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
		final int fragmentShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
		GLES20.glAttachShader(handle, vertexShader);
		GLES20.glAttachShader(handle, fragmentShader);
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			// Binding has to happen before glLinkProgram to take effect; it makes attribute index
			// i the GL location i.
			if (ATTRIBUTES[i] != null) GLES20.glBindAttribLocation(handle, i, ATTRIBUTES[i]);
		}
		GLES20.glLinkProgram(handle);
		final int[] status = new int[1];
		GLES20.glGetProgramiv(handle, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) {
			Log2.error("ShaderProgram link failed: " + GLES20.glGetProgramInfoLog(handle));
		}
		// The shaders are still attached to the linked program, so deleting them here frees them
		// only once the program itself is deleted.
		GLES20.glDeleteShader(vertexShader);
		GLES20.glDeleteShader(fragmentShader);
		for (int i = 0; i < UNIFORMS.length; i++) {
			// -1 marks a uniform that has no name in the table or that the program does not use.
			uniformLocations[i] = (UNIFORMS[i] == null) ? -1 : GLES20.glGetUniformLocation(handle, UNIFORMS[i]);
		}
		for (int i = 0; i < ATTRIBUTES.length; i++) {
			// An attribute counts as present only if the linked program kept it active.
			attributePresent[i] = (ATTRIBUTES[i] != null) && GLES20.glGetAttribLocation(handle, ATTRIBUTES[i]) >= 0;
		}
	}

	private static int compile(final int type, final String source) {
		final int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, source);
		GLES20.glCompileShader(shader);
		final int[] status = new int[1];
		GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) {
			Log2.error("ShaderProgram compile failed: " + GLES20.glGetShaderInfoLog(shader));
		}
		return shader;
	}

	public int getHandle() {
		return handle;
	}

	public boolean hasUniform(final int id) {
		return uniformLocations[id] >= 0;
	}

	public boolean hasAttribute(final int index) {
		return attributePresent[index];
	}

	/** Samplers (12, 17) also make their texture unit active, so the next bind lands on it. */
	public void setUniform(final int id, final int value) {
		// The texture unit is made active even when the program lacks the sampler.
		if (id == 12 || id == 17) GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + value);
		if (hasUniform(id)) GLES20.glUniform1i(uniformLocations[id], value);
	}

	public void setUniform(final int id, final float value) {
		if (hasUniform(id)) GLES20.glUniform1f(uniformLocations[id], value);
	}

	public void setUniform(final int id, final float x, final float y, final float z) {
		if (hasUniform(id)) GLES20.glUniform3f(uniformLocations[id], x, y, z);
	}

	public void setUniform(final int id, final Vector3 value) {
		setUniform(id, value.x, value.y, value.z);
	}

	public void setUniform(final int id, final Vector4 value) {
		if (hasUniform(id)) GLES20.glUniform4f(uniformLocations[id], value.x, value.y, value.z, value.w);
	}

	public void setUniform(final int id, final Matrix4 value) {
		if (hasUniform(id)) GLES20.glUniformMatrix4fv(uniformLocations[id], 1, false, value.values, 0);
	}

	public void setVertexAttrib(final int index, final int buffer, final int type, final boolean normalized, final int stride, final int offset) {
		if (!hasAttribute(index)) return;
		GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, buffer);
		GLES20.glEnableVertexAttribArray(index);
		// The offset is read against the buffer just bound to GL_ARRAY_BUFFER, which is why the
		// bind comes first.
		GLES20.glVertexAttribPointer(index, ATTRIBUTE_SIZES[index], type, normalized, stride, offset);
		attributeEnabled[index] = true;
	}

	public void setAttribute(final int index, final int buffer, final int type, final boolean normalized) {
		// Stride 0 means tightly packed components starting at the buffer's first byte.
		setVertexAttrib(index, buffer, type, normalized, 0, 0);
	}

	/** Disables the attribute arrays this program enabled. */
	public void unbind() {
		for (int i = 0; i < attributeEnabled.length; i++) {
			if (attributeEnabled[i]) GLES20.glDisableVertexAttribArray(i);
			// Every flag is cleared, so the next setVertexAttrib calls start from none enabled.
			attributeEnabled[i] = false;
		}
	}
}

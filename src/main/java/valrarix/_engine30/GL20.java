/*
 * Forwards the engine's OpenGL ES 2.0 calls unchanged to GLES20 through one shared instance. It
 * also caches one fact about the current context: whether half-float vertex data is available. The
 * cache lasts until resetState, so resetState must be called when a new context replaces the old
 * one.
 */
package valrarix._engine30;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.IntBuffer;

/**
 * The engine's single door to OpenGL ES 2.0, forwarding to GLES20.
 */
public final class GL20 {
	public static final GL20 gl = new GL20();

	/**
	 * Null means the context has not been asked yet; true or false is the cached answer.
	 */
	private Boolean halfFloat = null;

	private GL20() {
	}

	/** Whether the context takes GL_HALF_FLOAT_OES vertex data; asked once per context. */
	public boolean supportsHalfFloat() {
		if (halfFloat == null) {
			final String extensions = GLES20.glGetString(GLES20.GL_EXTENSIONS);
			// A null extension string counts as unsupported.
			halfFloat = (extensions != null) && extensions.contains("GL_OES_vertex_half_float");
		}
		return halfFloat;
	}

	/** Forgets what was learnt of the old context. */
	public void resetState() {
		halfFloat = null;
	}

	public void glBlendFunc(final int sfactor, final int dfactor) {
		GLES20.glBlendFunc(sfactor, dfactor);
	}

	public void glDepthMask(final boolean flag) {
		GLES20.glDepthMask(flag);
	}

	public void glEnable(final int cap) {
		GLES20.glEnable(cap);
	}

	public void glDisable(final int cap) {
		GLES20.glDisable(cap);
	}

	public void glClear(final int mask) {
		GLES20.glClear(mask);
	}

	public void glGenBuffers(final int n, final IntBuffer buffers) {
		GLES20.glGenBuffers(n, buffers);
	}

	public void glDeleteBuffers(final int n, final IntBuffer buffers) {
		GLES20.glDeleteBuffers(n, buffers);
	}

	public void glBindBuffer(final int target, final int buffer) {
		GLES20.glBindBuffer(target, buffer);
	}

	/**
	 * size is counted in bytes, not elements.
	 */
	public void glBufferData(final int target, final int size, final Buffer data, final int usage) {
		GLES20.glBufferData(target, size, data, usage);
	}

	/**
	 * offset is a byte offset into the bound element array buffer.
	 */
	public void glDrawElements(final int mode, final int count, final int type, final int offset) {
		GLES20.glDrawElements(mode, count, type, offset);
	}

	public void glUseProgram(final int program) {
		GLES20.glUseProgram(program);
	}
}

package valrarix._engine30;

/**
 * Something in a layer that moves with time and draws a mesh.
 */
public class SceneObject {
	public Vector3 position = new Vector3();
	public final Vector3 scale = new Vector3(1.0f, 1.0f, 1.0f);
	public final Rotation rotation = new Rotation();
	/** Units per second; null for none. */
	public Vector3 velocity = null;
	public float radius = 0.0f;
	/** Seconds lived. */
	public float time = 0.0f;
	public float shininess = 0.0f;
	public String mesh = null;
	public String texture = null;
	public String shaderName = null;
	public String groupName = null;
	public ObjectDrawer drawer = null;

	public void update(final float elapsedTime) {
		time += elapsedTime;
		if (velocity != null) {
			position.add(velocity.x * elapsedTime, velocity.y * elapsedTime, velocity.z * elapsedTime);
		}
	}

	public void render(final RenderState renderState) {
		draw(renderState, mesh, texture, shaderName, null, drawer);
	}

	/**
	 * Draws the mesh with the shader, its texture on unit 0, after the drawer has set up the
	 * shader.
	 */
	protected void draw(final RenderState renderState, final String meshName, final String textureName, final String shader,
			final Object unused, final ObjectDrawer objectDrawer) {
		renderState.resetIfNeeded();
		applyTransform(renderState);
		final ShaderProgram program = renderState.shaders.getShader(shader);
		renderState.useProgram(program);
		program.setUniform(12, 0);
		renderState.textures.bind(textureName);
		objectDrawer.setupShader(renderState, program);
		renderState.drawMesh(renderState.meshes.getMesh(meshName));
	}

	protected void applyTransform(final RenderState renderState) {
		renderState.translate(position.x, position.y, position.z);
		renderState.rotate(rotation.angle, rotation.x, rotation.y, rotation.z);
		renderState.scale(scale.x, scale.y, scale.z);
	}
}

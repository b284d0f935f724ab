package valrarix._engine30;

/**
 * Sets the shader values that one kind of object needs before its mesh is drawn.
 */
public abstract class ObjectDrawer {
	protected final SceneObject drawable;

	public ObjectDrawer(final SceneObject drawable) {
		this.drawable = drawable;
	}

	public abstract void setupShader(RenderState renderState, ShaderProgram shader);
}

/*
 * Binds the sun's two textures and sends the shader a rotation angle that grows with the owner's
 * time.
 */
package valrarix.asteroid;

import valrarix._engine30.RenderState;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SceneObject;
import valrarix._engine30.ObjectDrawer;

class SunDrawer extends ObjectDrawer
{
	final Sun owner;
	
	SunDrawer(Sun owner, SceneObject drawable)
	{
		super(drawable);
		this.owner = owner;
	}
	
	@Override
	public void setupShader(RenderState renderState, ShaderProgram shader)
	{
		shader.setUniform(12, 0);
		renderState.textures.bind("sun_blend");
		
		shader.setUniform(17, 1);
		renderState.textures.bind("sun");
		
		//Rotation
		float rotation = this.owner.time * 0.15f;
		// Wrapping at 2π keeps the angle in [0, 2π) for non-negative time: time 50 gives 7.5,
		// which wraps to about 1.22.
		rotation %= 6.2831855f;
		shader.setUniform(32, rotation);
	}
}

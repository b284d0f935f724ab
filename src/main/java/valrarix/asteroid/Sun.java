/*
 * Draws the sun through a SunDrawer with GL_ONE, GL_ONE_MINUS_SRC_COLOR blending, which adds the
 * sun's color while dimming what lies behind it in proportion to that color.
 */
package valrarix.asteroid;

import android.opengl.GLES20;

import valrarix._engine30.GL20;
import valrarix._engine30.RenderState;
import valrarix._engine30.SceneObject;

public class Sun extends SceneObject
{
	public Sun()
	{
		this.shaderName = "sun";
		this.drawer = new SunDrawer(this, this);
	}
	
	@Override
	public void render(RenderState renderState)
	{
		GL20.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_COLOR);
		
		this.draw(renderState, this.mesh, this.texture, this.shaderName, null, this.drawer);
	}
}

package valrarix.asteroid;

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
		GL20.gl.glBlendFunc(1, 769);
		
		this.draw(renderState, this.mesh, this.texture, this.shaderName, null, this.drawer);
	}
}

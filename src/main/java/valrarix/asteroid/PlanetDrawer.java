/*
 * Supplies the planet shader with the unit direction from the planet to AsteroidScene.orbitCenter
 * in the planet's object space, computed twice and sent to both uniform slots 45 and 29.
 */
package valrarix.asteroid;

import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderState;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SceneObject;
import valrarix._engine30.ObjectDrawer;
import valrarix._engine30.Vector3;

class PlanetDrawer extends ObjectDrawer
{
	final Planet owner;
	
	//Temp variables
	Vector3 direction = new Vector3();
	
	PlanetDrawer(Planet owner, SceneObject drawable)
	{
		super(drawable);
		this.owner = owner;
	}
	
	@Override
	public void setupShader(RenderState renderState, ShaderProgram shader)
	{
		Matrix4 inverseModelMatrix = renderState.getInverseModelMatrix();
		
		direction.set(AsteroidScene.orbitCenter);
		direction.subtract(owner.position);
		inverseModelMatrix.transform(direction, direction);
		// Normalizing after the inverse model transform removes the length change the model scale
		// introduces.
		direction.normalize();
		shader.setUniform(45, direction);
		
		direction.set(AsteroidScene.orbitCenter);
		direction.subtract(owner.position);
		inverseModelMatrix.transform(direction, direction);
		direction.normalize();
		shader.setUniform(29, direction);
	}
}

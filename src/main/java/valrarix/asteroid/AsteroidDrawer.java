/*
 * Computes per-draw lighting vectors for an asteroid and binds its specular texture. World-space
 * positions become unit directions in the asteroid's object space through the inverse model
 * matrix, and one reused Vector3 holds each result before it is sent.
 */
package valrarix.asteroid;

import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderState;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SceneObject;
import valrarix._engine30.ObjectDrawer;
import valrarix._engine30.Vector3;

class AsteroidDrawer extends ObjectDrawer
{
	final Asteroid owner;
	
	//Temp variables
	Vector3 direction = new Vector3();
	
	AsteroidDrawer(Asteroid owner, SceneObject drawable)
	{
		super(drawable);
		this.owner = owner;
	}
	
	@Override
	public void setupShader(RenderState renderState, ShaderProgram shader)
	{
		Matrix4 inverseModelMatrix = renderState.getInverseModelMatrix();
		
		// Light direction in object space
		direction.set(AsteroidScene.lightPosition);
		direction.subtract(owner.position);
		inverseModelMatrix.transform(direction, direction);
		// Normalizing after the inverse transform removes the length change caused by the
		// asteroid's scale.
		direction.normalize();
		shader.setUniform(45, direction);
		
		// Half vector in object space
		direction.set(AsteroidScene.lightPosition);
		// Averages the light position with the render frame's position, then points from the
		// asteroid to that midpoint: light z 10 and frame z -2 give midpoint z 4.
		direction.add(renderState.getFrame().getPosition());
		direction.scale(0.5f);
		direction.subtract(owner.position);
		inverseModelMatrix.transform(direction, direction);
		direction.normalize();
		shader.setUniform(29, direction);
		
		shader.setUniform(17, 1);
		renderState.textures.bind(owner.specularTexture);
	}
}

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
	Vector3 matrix = new Vector3();
	
	AsteroidDrawer(Asteroid owner, SceneObject drawable)
	{
		super(drawable);
		this.owner = owner;
	}
	
	@Override
	public void setupShader(RenderState renderState, ShaderProgram shader)
	{
		Matrix4 worldMatrix = renderState.getBaseMatrix();
		
		// Light direction in object space
		matrix.set(AsteroidScene.lightPosition);
		matrix.subtract(owner.position);
		worldMatrix.transform(matrix, matrix);
		matrix.normalize();
		shader.setUniform(45, matrix);
		
		// Half vector in object space
		matrix.set(AsteroidScene.lightPosition);
		matrix.add(renderState.getFrame().getPosition());
		matrix.scale(0.5f);
		matrix.subtract(owner.position);
		worldMatrix.transform(matrix, matrix);
		matrix.normalize();
		shader.setUniform(29, matrix);
		
		shader.setUniform(17, 1);
		renderState.textures.bind(owner.specularTexture);
	}
}

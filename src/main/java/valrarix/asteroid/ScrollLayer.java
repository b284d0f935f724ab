/*
 * Draws a textured mesh, tilted by the scene's orbit tilt, whose texture offset scrolls
 * continuously, using the scroll shader through its own render path rather than draw.
 */
package valrarix.asteroid;

import android.opengl.GLES20;

import valrarix._engine30.GL20;
import valrarix._engine30.RenderState;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SceneObject;

public class ScrollLayer extends SceneObject
{
	float offset = 0.0f;
	
	@Override
	public void update(float elapsedTime)
	{
		super.update(elapsedTime);
		
		// The whole rotation is overwritten on each update, so the layer always follows the
		// current orbitTilt about X.
		this.rotation.set(1f, 0f, 0f, AsteroidScene.orbitTilt);
		
		this.offset += 0.05f * elapsedTime;
		// Advances 0.05 per unit of elapsedTime and wraps into [0, 1): 0.98 plus 0.05 becomes
		// 0.03, one cycle per 20 units.
		this.offset %= 1f;
	}

	@Override
	public void render(RenderState renderState)
	{
		renderState.resetIfNeeded();
		
		renderState.translate(this.position.x, this.position.y, this.position.z);
		renderState.scale(this.scale.x, this.scale.y, this.scale.z);
		renderState.rotate(this.rotation.angle, this.rotation.x, this.rotation.y, this.rotation.z);
		
		GL20.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		ShaderProgram shader = renderState.shaders.getShader("scroll");
		renderState.useProgram(shader);
		
		shader.setUniform(12, 0);
		renderState.textures.bind(this.texture);
		
		// Scroll offset
		shader.setUniform(29, 0f, 0f, this.offset);
		
		renderState.drawMesh(renderState.meshes.getMesh(this.mesh));
	}
}

/*
 * Models a rock with a random spin axis, spin speed and per-axis scale that reappears on the
 * opposite side once its x position passes a limit. update spins it and wraps x, render draws it
 * through an AsteroidDrawer with premultiplied-alpha blending, and applyTransform builds the model
 * matrix in one static scratch matrix shared by every instance.
 */
package valrarix.asteroid;

import android.opengl.GLES20;

import valrarix._engine30.GL20;
import valrarix._engine30.Matrix4;
import valrarix._engine30.RenderState;
import valrarix._engine30.SceneObject;
import valrarix._engine30.MathUtil;
import valrarix._engine30.Vector3;

public class Asteroid extends SceneObject
{
	/**
	 * Reset to identity on every applyTransform call, so nothing carries over from one asteroid to
	 * the next.
	 */
	private static final Matrix4 transform = new Matrix4();
	
	public String specularTexture = null;
	
	private float spinSpeed = 0f;
	
	public Asteroid()
	{
		super();
		
		this.shaderName = "asteroid";
		
		float x = MathUtil.randomRange(-1f, 1f);
		float y = MathUtil.randomRange(-1f, 1f);
		float z = MathUtil.randomRange(-1f, 1f);
		// Scaling by the reciprocal length turns the random point into a unit-length spin axis.
		float vecNorm = 1f / Vector3.length(x, y, z);
		this.rotation.x = x * vecNorm;
		this.rotation.y = y * vecNorm;
		this.rotation.z = z * vecNorm;
		
		this.spinSpeed = MathUtil.randomRange(16f, 64f);
		
		float scale1 = MathUtil.randomRange(0.66f, 1f);
		float scale2 = MathUtil.randomRange(0.66f, 1f);
		float scale3 = MathUtil.randomRange(0.66f, 1f);
		this.scale.set(scale1, scale2, scale3);
		float radius = scale1;
		if(scale2 > radius) radius = scale2;
		if(scale3 > radius) radius = scale3;
		// Radius is the largest scale times 5: scales 0.7, 0.9 and 0.8 give 4.5.
		this.radius = radius * 5f;
		
		this.drawer = new AsteroidDrawer(this, this);
	}
	
	public static float computeWrapLimit(float y, float radius)
	{
		// Height above -10 is scaled by cameraAngle/90, then 12 and the radius are added: y 0,
		// angle 45 and radius 4.5 give 5 + 12 + 4.5 = 21.5.
		float limit = (y - -10f) * (AsteroidScene.cameraAngle / 90f);
		limit += 12f;
		limit += radius;
		return limit;
	}
	
	@Override
	public void update(float elapsedTime)
	{
		super.update(elapsedTime);
		
		float wrapLimit = computeWrapLimit(this.position.y, this.radius);
		
		this.rotation.angle += this.spinSpeed * elapsedTime;
		this.rotation.angle %= 360f;
		
		// Wrap the asteroid around once it leaves the visible band
		if(this.position.x > wrapLimit)
		{
			// Landing exactly on the opposite limit keeps the other branch from firing on the next
			// update while the limit is unchanged.
			this.position.x = -wrapLimit;
		}
		else if(this.position.x < -wrapLimit)
		{
			this.position.x = wrapLimit;
		}
	}
	
	@Override
	public void render(RenderState renderState)
	{
		GL20.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		
		this.draw(renderState, this.mesh, this.texture, this.shaderName, null, this.drawer);
	}

	@Override
	protected void applyTransform(RenderState renderState)
	{
		Asteroid.transform.setIdentity();
		Asteroid.transform.translate(this.position.x, this.position.y, this.position.z);
		Asteroid.transform.scale(this.scale.x, this.scale.y, this.scale.z);
		Asteroid.transform.rotate(this.rotation.angle, this.rotation.x, this.rotation.y, this.rotation.z);
		renderState.multiply(Asteroid.transform);
	}
}

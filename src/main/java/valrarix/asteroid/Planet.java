/*
 * Puts a planet on a tilted circular orbit whose angle comes from the time of year, read either
 * from the calendar or from a faster count built from the system clock, and spins it unless
 * paused. render can first draw the orbit ring additively, then draws the planet through a
 * PlanetDrawer with depth writes on only for that draw.
 */
package valrarix.asteroid;

import android.opengl.GLES20;

import valrarix._engine30.GL20;
import valrarix._engine30.RenderState;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Vector3;

import java.util.Calendar;

public class Planet extends SceneObject
{
	private static Calendar calendar = null;
	
	/**
	 * Shares the AsteroidScene.orbitCenter object itself rather than a copy.
	 */
	public Vector3 center = AsteroidScene.orbitCenter;
	public float orbitRadius = 150f;
	public float orbitPeriod = 3600f;
	public float orbitPhase = 0f;
	
	public float spinRate = 45f;
	public boolean paused = false;
	public boolean hasRings = false;
	
	public Planet()
	{
		this.shaderName = "planet";
		this.drawer = new PlanetDrawer(this, this);
	}
	
	private void drawOrbit(RenderState renderState)
	{
		renderState.resetIfNeeded();
		
		renderState.translate(this.center.x, this.center.y, this.center.z);
		renderState.scale(this.orbitRadius, this.orbitRadius, this.orbitRadius);
		// This is the same tilt about X that update applies to the position, so the ring lies in
		// the planet's path.
		renderState.rotate(AsteroidScene.orbitTilt, 1f, 0f, 0f);
		
		GL20.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE);
		ShaderProgram shader = renderState.shaders.getShader("tint");
		renderState.useProgram(shader);
		
		shader.setUniform(12, 0);
		renderState.textures.bind("orbit");
		
		shader.setUniform(39, AsteroidScene.ringColor);
		
		renderState.drawMesh(renderState.meshes.getMesh("orbit"));
	}
	
	@Override
	public void update(float elapsedTime)
	{
		super.update(elapsedTime);
		
		long second, minute, hour, day;
		if(AsteroidScene.superFastDay)
		{
			// Each field cycles far faster than wall-clock time: a remainder of 7260 gives second
			// 0, minute 1, hour 2 and day 0, which sum back to 7260.
			long milliseconds = System.currentTimeMillis() % 31536000;
			long seconds = milliseconds / 60;
			long minutes = seconds / 60;
			long hours = minutes / 24;
			
			second = milliseconds % 60;
			minute = seconds % 60;
			hour = minutes % 24;
			day = hours % 365;
		}
		else
		{
			Planet.calendar = AsteroidScene.getCurrentTime();
			day = Planet.calendar.get(Calendar.DAY_OF_YEAR);
			hour = Planet.calendar.get(Calendar.HOUR_OF_DAY);
			minute = Planet.calendar.get(Calendar.MINUTE);
			second = Planet.calendar.get(Calendar.SECOND);
		}
		
		long time = second;
		time += 60l * minute;
		time += 3600l * hour;
		time += 86400l * day;
		
		// A quotient of 5400 with a period of 3600 gives 1800/3600 = 0.5, a half turn before the
		// phase is added.
		float orbitAngle = (time / AsteroidScene.orbitMultiplier % this.orbitPeriod) / this.orbitPeriod;
		orbitAngle += this.orbitPhase;
		orbitAngle %= 1f;
		
		this.position.set(0f, this.orbitRadius, 0f);
		this.position.rotateZ(orbitAngle * 360f * AsteroidScene.orbitDirection);
		this.position.rotateX(AsteroidScene.orbitTilt);
		this.position.add(this.center);
		
		if(!this.paused)
		{
			float ticks = this.time * (1f / this.spinRate);
			// Java's % keeps the dividend's sign, so for non-negative time the angle stays in
			// (-360, 0].
			this.rotation.angle = ticks * -360f % 360f;
		}
	}
	
	@Override
	public void render(RenderState renderState)
	{
		if(AsteroidScene.showAsteroidBelt) drawOrbit(renderState);
		
		GL20.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GL20.gl.glDepthMask(true);
		
		this.draw(renderState, this.mesh, this.texture, this.shaderName, null, this.drawer);
		
		GL20.gl.glDepthMask(false);
	}
}

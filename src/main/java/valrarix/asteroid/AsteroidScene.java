/*
 * Live-wallpaper renderer drawing asteroids in front of a background plane, with planets and a
 * sun. Every setting in "WallpaperPrefs" is reapplied on any change, and several land in static
 * fields that SceneFactory reads. Each frame advances the clock, refreshes location and time on
 * timers, and eases the camera toward the home-screen offset. It draws asteroids with depth writes
 * on, then the background and planet layer with depth writes off. Resume, reload and preference
 * changes reset the timers to force a refresh.
 */
package valrarix.asteroid;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;

import valrarix._engine30.Frame;
import valrarix._engine30.FrameClock;
import valrarix._engine30.GL20;
import valrarix._engine30.Layer;
import valrarix._engine30.Renderer;
import valrarix._engine30.Scene;
import valrarix._engine30.ShaderProgram;
import valrarix._engine30.Utility;
import valrarix._engine30.Vector3;
import valrarix._engine30.Vector4;
import valrarix.solar.TimeTable;

import java.util.Calendar;

public class AsteroidScene extends Renderer implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final Vector3 lightPosition = new Vector3(-500.0f, 250.0f, 500.0f);

	public static final Vector3 orbitCenter = new Vector3(0.0f, 250.0f, 0.0f);
		
	/**
	 * Recomputed each frame as field of view times aspect ratio.
	 */
	public static float cameraAngle = 75.0f;
	
	public static float orbitDirection = -1.0f;
	
	public static float orbitMultiplier = 1.0f;

	public static boolean showAsteroidBelt = true;
	
	public static boolean showPlanets = true;
	
	public static boolean showSun = true;
	
	public static float orbitTilt;
	
	public static Vector4 ringColor = new Vector4(1.0f, 1.0f, 1.0f, 1.0f);
	
	private float frameTime;
	
	/**
	 * Home-screen offset from onOffsetsChanged; updateCamera maps 0 and 1 to the two ends of the
	 * camera's sideways travel.
	 */
	private float cameraOffset = 0.5f;
	
	float defaultScale = 60.0f;
	
	float landscapeScale = 120.0f;
	
	/**
	 * Assigned only in tick's normal time branch, so it stays null while superFastDay has been on
	 * since start.
	 */
	private static Calendar currentTime;
	
	/**
	 * Start at their limits so the first tick fetches location and time at once. The existing
	 * comments treat these units as seconds.
	 */
	private float locationTimer = 300.0f;
	
	private float timeTimer = 600.0f;
	
	private Vector3 lookAt = new Vector3(AsteroidScene.orbitCenter.x - 25.0f, AsteroidScene.orbitCenter.y, AsteroidScene.orbitCenter.z - 75.0f);
	
	Scene scene = new Scene();
	
	private final FrameClock clock = new FrameClock();
	
	private final Frame camera = new Frame(1);
	
	private Vector3 eye = new Vector3(0.0f, -10.0f, 8.0f);

	private Vector3 eyeTarget = new Vector3(0.0f, -10.0f, 8.0f);
	
	private Vector3 eyeToLookAt = new Vector3(0.0f, 1.0f, 0.0f);
	
	float fieldOfView = 25.0f;
	
	public static boolean superFastDay = false;

	private TimeTable timeTable = new TimeTable();
	
    Layer planetLayer = new Layer();
	
    Layer asteroidLayer = new Layer();
	
	private float cameraSpeed = 1.0f;
	
	private float asteroidSpeed = 1.0f;
	
	private String background = "bg1";
	
	private int asteroidCount = 1;
		
	/**
	 * Calls the handler with an empty key to load every setting. That key matches neither asteroid
	 * key, so no asteroid rebuild happens here.
	 */
	public AsteroidScene(Context context) {
		
		super(context);
		
		final SharedPreferences prefs = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
		
		onSharedPreferenceChanged(prefs, "");
		
	}
	
	private void loadBackground(final SharedPreferences prefs) {
		
		background = prefs.getString("pref_background", "bg1");
		
	}
	
	private void tick(final float frameTime) {
		
		locationTimer += frameTime;
		timeTimer += frameTime;
		
		if (locationTimer >= 300.0f) { // every 5 minutes
			locationTimer = 0.0f;
			// Elements 0 and 1 go in as latitude and longitude; a zero in either gives the default
			// 6:00 and 18:00.
			final double [] coordinates = Utility.getLocation(context); 
			timeTable.calculateTimeTable((float) coordinates[0], (float) coordinates[1]);
		}
		
		// Fast mode maps elapsedMillis / 50 modulo 1440 to the minute, passing a whole day in 72
		// s, and updates every frame.
		if (superFastDay == true) {
			final int minute = (int) (clock.elapsedMillis / 50) % (24 * 60);
			timeTable.updateForMinute(minute, true);
		} else if (timeTimer >= 600.0f) { // every 10 minutes
			timeTimer = 0.0f;
			currentTime = Calendar.getInstance();
			final int minute = currentTime.get(Calendar.HOUR_OF_DAY) * 60 + currentTime.get(Calendar.MINUTE);
			timeTable.updateForMinute(minute, true);
		}
		
	}
	
	private void loadRingColor(final SharedPreferences prefs) {
		
		final String values = prefs.getString("pref_ringcolor", WallpaperSettings.defaultRingColor);
		ringColor.setFromString(values, 0.0f, 1.0f);
		
	}
	
	private void updateCamera(final float frameTime) {
		
		eyeTarget.set((cameraOffset * 24.0f) - 12.0f, -10.0f, ((cameraOffset * 8.0f) - 4.0f) + 8.0f);
		// Offset 0 targets x -12, z 4 and offset 1 targets x 12, z 12. With frameTime 1/30 and
		// cameraSpeed 1, the eye closes about 11.7% of the gap per frame.
		final float step = 3.5f * frameTime * cameraSpeed; 
		eye.x += step * (eyeTarget.x - eye.x);
		eye.z += step * (eyeTarget.z - eye.z);
		eye.y += step * (eyeTarget.y - eye.y);
				
		eyeToLookAt.x = lookAt.x - eye.x; 
		eyeToLookAt.y = lookAt.y - eye.y; 
		eyeToLookAt.z = lookAt.z - eye.z; 
				
		if (isLandscape() == true) {
			fieldOfView = 60.0f;
		} else {
			fieldOfView = 65.0f;
		}
		cameraAngle = fieldOfView * getAspectRatio();
		
		camera.setLookAt(eye.x, eye.y, eye.z, lookAt.x, lookAt.y, lookAt.z, 
				-0.2f, 0.0f, 1.0f);
		
		camera.setPerspective(fieldOfView, 2.0f, 1000.0f);
		camera.setAspectRatio(getAspectRatio());
				
	}
	
	private void loadCameraSpeed(final SharedPreferences prefs) {
		
		final String value = prefs.getString("pref_cameraspeed", "1");
		// "0", "1" and "2" give 0.33, 0.66 and 0.99; a non-numeric value throws
		// NumberFormatException.
		cameraSpeed = (Float.parseFloat(value) * 0.33f) + 0.33f;
		
	}

	private void loadAsteroidSpeed(final SharedPreferences prefs) {
		
		final String value = prefs.getString("pref_asteroidspeed", "1");
		// "0", "1" and "2" give 0.5, 1.0 and 1.5.
		asteroidSpeed = (Float.parseFloat(value) * 0.5f) + 0.5f;
		
	}
	
	private void loadAsteroidCount(final SharedPreferences prefs) {
		
		final String value = prefs.getString("pref_asteroidcount", "1");
		// Passed to SceneFactory.addAsteroids, where 1 fills every grid cell, 2 every second cell
		// and -1 none.
		asteroidCount = Integer.parseInt(value);
		
	}
	
	private void loadOrbitDirection(final SharedPreferences prefs) {
		
		final String value = prefs.getString("pref_orbitdirection", "-1");
		orbitDirection = Float.parseFloat(value);
		
	}
	
	private void loadOrbitMultiplier(final SharedPreferences prefs) {
		
		final String value = prefs.getString("pref_orbitmultiplier", "1");
		orbitMultiplier = Float.parseFloat(value);
		
	}

	private void loadSystemDisplay(final SharedPreferences prefs) {
		
		// 0 shows all, 1 clears the belt flag, 2 keeps only the sun, and any other value hides
		// everything. The adds skip groups already present.
		final int systemDisplay = Integer.parseInt(prefs.getString("pref_systemdisplay", "0"));
		
		if (systemDisplay == 0) {
			showPlanets = true;
			showAsteroidBelt = true;
			showSun = true;
		} else if (systemDisplay == 1) {
			showPlanets = true;
			showSun = true;
			showAsteroidBelt = false;
		} else if (systemDisplay == 2) {
			showPlanets = false;
			showAsteroidBelt = false;
			showSun = true;
		} else {
			showPlanets = false;
			showAsteroidBelt = false;
			showSun = false;
		}
		
		if (showPlanets == true) {
			
			SceneFactory.addPlanets(planetLayer);			
			
		} else {
			
			if (planetLayer.count("planet") > 0) {
				planetLayer.remove("planet");
			}
			
		}

		if (showSun == true) {
			
			SceneFactory.addSun(planetLayer);			
			
		} else {
			
			if (planetLayer.count("sun") > 0) {
				planetLayer.remove("sun");
			}
			
		}
		
	}

	public static Calendar getCurrentTime() {
		
		return currentTime;
		
	}
	
	/**
	 * Draws the plane with GL_ONE, GL_ZERO blending at 2.5 times lookAt, scaled by landscapeScale in
	 * landscape and defaultScale otherwise.
	 */
	private void drawBackground() {
		
		renderContext.resetIfNeeded();
		renderContext.translate(lookAt.x * 2.5f, lookAt.y * 2.5f, lookAt.z * 2.5f);
		renderContext.rotate(-15.0f, 1.0f, 0.0f, 0.0f);
		renderContext.rotate(-12.0f, 0.0f, 1.0f, 0.0f);
		GL20.gl.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ZERO);
		final ShaderProgram simple = renderContext.shaders.getShader("simple");
		renderContext.useProgram(simple);
		simple.setUniform(12, 0);
		renderContext.textures.bind(background);
		if (isLandscape() == true) {
			renderContext.scale(landscapeScale, landscapeScale, landscapeScale);
		} else {
			renderContext.scale(defaultScale, defaultScale, defaultScale);
		}
		renderContext.drawMesh(renderContext.meshes.getMesh("plane_16x16"));
		
	}
	
	/**
	 * Drops these named meshes and textures from the render caches. It is called on each new
	 * surface, after the shaders load.
	 */
	private void releaseResources() {

		renderContext.meshes.release("plane_16x16");
		
		renderContext.meshes.release("planet");
		renderContext.meshes.release("planet_s");
		
		renderContext.meshes.release("ast1_l");
		renderContext.meshes.release("ast2_l");
		renderContext.meshes.release("ast3_l");

		renderContext.meshes.release("abelt");
		
		renderContext.meshes.release("orbit");
		
		renderContext.textures.release(background);
		renderContext.textures.release("sun");
		renderContext.textures.release("sun_blend");
		renderContext.textures.release("abelt");
		renderContext.textures.release("orbit");
		
		renderContext.textures.release("ast1_d");
		renderContext.textures.release("ast1_s");
		renderContext.textures.release("ast2_d");
		renderContext.textures.release("ast2_s");
		renderContext.textures.release("ast3_d");
		renderContext.textures.release("ast3_s");
		
	}
		
	@Override
	public void onStart() {
		
		super.onStart();
		
	}

	@Override
	public void onOffsetsChanged(final float xOffset, final float xOffsetStep) {

		cameraOffset = xOffset;
		
	}
	
	@Override
	public void onStop() {
		
		super.onStop();
		
	}

	@Override
	public void onResume() {
		
		super.onResume();
		
		// Forces a location and time refresh on the first frame after resume.
		locationTimer = 300.0f;
		timeTimer = 600.0f;
		
	}

	@Override
	public void onSurfaceCreated() {
		
		super.onSurfaceCreated();
		
		renderContext.shaders.load("simple", "simple_vs", "simple_ps");
		renderContext.shaders.load("tint", "simple_vs", "tint_ps");
		renderContext.shaders.load("sun", "sun_vs", "sun_ps");
		renderContext.shaders.load("asteroid", "asteroid_vs", "asteroid_ps");
		renderContext.shaders.load("planet", "planet_vs", "planet_ps");
		renderContext.shaders.load("scroll", "belt_vs", "simple_ps");
		
		releaseResources();
		
	}

	@Override
	public void drawFrame() {

		clock.tick();
		this.frameTime = clock.deltaTime;
		
		Utility.logFrameRate("AsteroidBelt", clock.frameRate);

		tick(frameTime);
		
		updateCamera(frameTime);
		
		renderContext.setFrame(camera);
		
		// Only depth is cleared. Asteroids draw first with depth writes on; then writes stop while
		// the depth test stays on. So the background and planets fill only where no asteroid is
		// nearer, and they never hide each other by depth.
		GL20.gl.glDepthMask(true);
		GL20.gl.glEnable(GLES20.GL_DEPTH_TEST);
		GL20.gl.glClear(GLES20.GL_DEPTH_BUFFER_BIT);
		GL20.gl.glDisable(GLES20.GL_BLEND);

		asteroidLayer.update(frameTime, false);
		asteroidLayer.setViewpoint(camera.getPosition(), camera.getDirection());
		asteroidLayer.draw(renderContext);
		
		GL20.gl.glDepthMask(false);

		drawBackground();
		
		GL20.gl.glEnable(GLES20.GL_BLEND);

		planetLayer.update(frameTime, false);
		planetLayer.setScene(scene);
		planetLayer.draw(renderContext);
		
	}

	@Override
	public float getTargetFrameRate() {
		
		return 30.0f;
		
	}

	@Override
	protected void reloadObjects() {
		
		super.reloadObjects();

		// Sets the static orbit tilt, then re-adds planets, sun and asteroids; each add is skipped when
		// its group is already in the layer.
		if (isLandscape() == true) {
			orbitTilt = 10.0f;
		} else {
			orbitTilt = 15.0f;
		}
		
		SceneFactory.addPlanets(planetLayer);			

		SceneFactory.addSun(planetLayer);			

		SceneFactory.addAsteroids(asteroidLayer, asteroidSpeed, asteroidCount);

		locationTimer = 300.0f;
		timeTimer = 600.0f;
		
	}

	@Override
	public void onSharedPreferenceChanged(final SharedPreferences prefs, final String key) {

		superFastDay = prefs.getBoolean("pref_superfastday", false);
		
		loadCameraSpeed(prefs);
		loadBackground(prefs);
		
		loadAsteroidSpeed(prefs);
		loadAsteroidCount(prefs);
		
		loadOrbitDirection(prefs);
		loadOrbitMultiplier(prefs);
		
		loadSystemDisplay(prefs);
		
		loadRingColor(prefs);
				
		// Only these two keys rebuild the asteroids. The removal is needed because addAsteroids
		// does nothing while any "asteroid" remains.
		if ((key != null) && (key.contentEquals("pref_asteroidspeed") || key.contentEquals("pref_asteroidcount"))) {
			asteroidLayer.remove("asteroid");
			SceneFactory.addAsteroids(asteroidLayer, asteroidSpeed, asteroidCount);
		}
		
		locationTimer = 300.0f;
		timeTimer = 600.0f;
		
	}
		
}

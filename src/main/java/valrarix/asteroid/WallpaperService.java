/*
 * Wallpaper service whose renderer is a new AsteroidScene on the application context, and whose
 * engines receive touch events.
 */
package valrarix.asteroid;

import valrarix._engine30.Renderer;

public class WallpaperService extends valrarix._engine30.BaseWallpaperService {
	
	@Override
	protected Renderer createRenderer() {
		
		return createScene();
		
	}
	
	protected AsteroidScene createScene() {
		
		return new AsteroidScene(this.getApplicationContext());
		
	}
	
	@Override
	public Engine onCreateEngine() {

		final Engine engine = super.onCreateEngine();
		engine.setTouchEventsEnabled(true);
		
		return engine;

	}

}

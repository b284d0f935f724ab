/*
 * Runs the wallpaper service engine through the WallpaperHost and HostSurfaceHolder helpers. It
 * checks that the engine draws frames, builds the default scene, moves the camera with the offset
 * and stops drawing when hidden. Three further tests check asteroid wrapping, Layer group counts
 * and SceneFactory's asteroid grid directly.
 */
package valrarix.asteroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import valrarix._engine30.Layer;
import valrarix._engine30.SceneObject;
import valrarix._engine30.Vector3;

@RunWith(RobolectricTestRunner.class)
public class WallpaperServiceTest {

	@Test
	public void engineDrawsTheSceneAndFollowsTheOffset() throws Exception {
		final WallpaperHost.HostService service = Robolectric.setupService(WallpaperHost.HostService.class);
		final HostSurfaceHolder holder = new HostSurfaceHolder(1080, 1920);
		final Engine engine = WallpaperHost.show(service, holder);
		final int before = WallpaperHost.swaps();
		WallpaperHost.draw(engine, 2500, 0.0f, 1.0f);
		final AsteroidScene scene = service.scene;
		// More than 10 swaps since the count taken before drawing show that frames were actually
		// produced.
		assertTrue(WallpaperHost.swaps() - before > 10);
		assertEquals(49, scene.asteroidLayer.count("asteroid"));
		assertEquals(9, scene.planetLayer.count("planet"));
		assertEquals(1, scene.planetLayer.count("sun"));
		assertTrue(WallpaperHost.camera(scene).getPosition().x > 6.0f);

		engine.onVisibilityChanged(false);
		// The first sleep lets any frame already in progress finish; after that, the swap count
		// must stay unchanged for 200 ms.
		Thread.sleep(100);
		final int paused = WallpaperHost.swaps();
		Thread.sleep(200);
		assertEquals(paused, WallpaperHost.swaps());
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
	}

	@Test
	public void asteroidsWrapAtTheEdgeOfTheBand() {
		final Asteroid asteroid = new Asteroid();
		asteroid.position.set(0.0f, 1.0f, 0.0f);
		final float limit = Asteroid.computeWrapLimit(1.0f, asteroid.radius);
		asteroid.velocity = new Vector3(2.0f, 0.0f, 0.0f);
		// The asteroid starts one unit inside the limit, and a velocity of 2 over a step of 1
		// carries it past the edge. It lands exactly at -limit, on the opposite edge, with the
		// overshoot dropped.
		asteroid.position.x = limit - 1.0f;
		asteroid.update(1.0f);
		assertEquals(-limit, asteroid.position.x, 1e-4f);
		asteroid.velocity.x = -2.0f;
		// Moving left at 2 for half a step from -limit passes the other edge and puts the asteroid
		// back at +limit.
		asteroid.update(0.5f);
		assertEquals(limit, asteroid.position.x, 1e-4f);
	}

	@Test
	public void layersCountAndRemoveByGroup() {
		final Layer layer = new Layer();
		for (String group : new String[] { "planet", "sun", "planet" }) {
			final SceneObject object = new SceneObject();
			object.groupName = group;
			layer.add(object);
		}
		assertEquals(2, layer.count("planet"));
		// remove drops every object of the named group, both planets here, and leaves the sun.
		layer.remove("planet");
		assertEquals(0, layer.count("planet"));
		assertEquals(1, layer.count("sun"));
	}

	@Test
	public void asteroidGridFollowsTheFrequencyAndSkipsAPresentGroup() {
		final int[][] cases = { { 1, 49 }, { 2, 24 }, { -1, 0 } };
		for (int[] c : cases) {
			final Layer layer = new Layer();
			SceneFactory.addAsteroids(layer, 1.0f, c[0]);
			assertEquals(c[1], layer.count("asteroid"));
		}
		final Layer layer = new Layer();
		SceneFactory.addAsteroids(layer, 1.0f, 2);
		// The second call with frequency 1 adds nothing because asteroids are already present, so
		// the count stays at the 24 from frequency 2.
		SceneFactory.addAsteroids(layer, 1.0f, 1);
		assertEquals(24, layer.count("asteroid"));
	}
}

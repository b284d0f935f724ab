/*
 * Checks that changing each settings-screen preference reaches a live AsteroidScene. Asteroid
 * count and speed rebuild the asteroid layer, and system display adds or removes planets and the
 * sun. The remaining settings set scene fields or statics. A fresh scene and settings activity are
 * built before each test, and private fields and layer contents are read through reflection.
 */
package valrarix.asteroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valrarix._engine30.Layer;
import valrarix._engine30.SceneObject;

@RunWith(RobolectricTestRunner.class)
public class SettingsReachSceneTest {
	private AsteroidScene scene;
	private WallpaperSettings screen;

	@Before
	public void openSceneAndScreen() {
		// The scene is made before the screen; every choose() afterwards changes a stored
		// preference value the scene then applies.
		scene = new AsteroidScene(RuntimeEnvironment.getApplication());
		screen = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
	}

	private void choose(final String key, final String value) {
		((ListPreference) screen.findPreference(key)).setValue(value);
	}

	private static Object field(final Object owner, final Class<?> type, final String name) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// getDeclaredField searches only the class it is called on, not its superclasses, so
		// callers pass the declaring class explicitly.
		return field.get(owner);
	}

	@SuppressWarnings("unchecked")
	private static List<SceneObject> objects(final Layer layer) throws Exception {
		return (List<SceneObject>) field(layer, Layer.class, "objects");
	}

	@Test
	public void asteroidCountAndSpeedRebuildTheAsteroids() throws Exception {
		// Each pair is a setting value and the expected asteroid count: 2 gives 24, -1 gives none
		// and 1 gives 49. These are the counts SceneFactory.addAsteroids produces for the same
		// frequencies.
		final String[][] counts = { { "2", "24" }, { "-1", "0" }, { "1", "49" } };
		for (String[] c : counts) {
			choose("pref_asteroidcount", c[0]);
			assertEquals(Integer.parseInt(c[1]), scene.asteroidLayer.count("asteroid"));
		}
		choose("pref_asteroidspeed", "0");
		// Speed 0 keeps every object's x velocity under 1.5, while speed 2 puts every one at 1.5
		// or more, so the threshold separates the two rebuilds.
		for (SceneObject asteroid : objects(scene.asteroidLayer)) assertTrue(asteroid.velocity.x < 1.5f);
		choose("pref_asteroidspeed", "2");
		// The rebuild for speed keeps the count of 49 that was chosen last.
		assertEquals(49, scene.asteroidLayer.count("asteroid"));
		for (SceneObject asteroid : objects(scene.asteroidLayer)) assertTrue(asteroid.velocity.x >= 1.5f);
	}

	@Test
	public void systemDisplayRemovesAndAddsPlanetsAndSun() {
		choose("pref_systemdisplay", "2");
		// Display 2 keeps the sun but drops the planets, and 3 drops the sun. Display 1 has all
		// nine planets and the sun but hides the belt, which only 0 shows.
		assertEquals(0, scene.planetLayer.count("planet"));
		assertEquals(1, scene.planetLayer.count("sun"));
		choose("pref_systemdisplay", "3");
		assertEquals(0, scene.planetLayer.count("sun"));
		choose("pref_systemdisplay", "1");
		assertEquals(9, scene.planetLayer.count("planet"));
		assertEquals(1, scene.planetLayer.count("sun"));
		assertFalse(AsteroidScene.showAsteroidBelt);
		choose("pref_systemdisplay", "0");
		assertTrue(AsteroidScene.showAsteroidBelt);
	}

	@Test
	public void otherSettingsTakeEffect() throws Exception {
		choose("pref_background", "bg3");
		assertEquals("bg3", field(scene, AsteroidScene.class, "background"));
		choose("pref_cameraspeed", "2");
		// The camera speed setting 2 maps to 0.99.
		assertEquals(0.99f, (Float) field(scene, AsteroidScene.class, "cameraSpeed"), 1e-4f);
		choose("pref_orbitdirection", "1");
		assertEquals(1.0f, AsteroidScene.orbitDirection, 0.0f);
		choose("pref_orbitmultiplier", "0.5");
		assertEquals(0.5f, AsteroidScene.orbitMultiplier, 0.0f);
		((CheckBoxPreference) screen.findPreference("pref_superfastday")).setChecked(true);
		assertTrue(AsteroidScene.superFastDay);
		((CheckBoxPreference) screen.findPreference("pref_superfastday")).setChecked(false);
		assertFalse(AsteroidScene.superFastDay);
	}
}

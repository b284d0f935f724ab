/*
 * Opening the settings activity on its own must fill WallpaperPrefs with all nine preferences at
 * the scene's defaults.
 */
package valrarix.asteroid;

import static org.junit.Assert.assertEquals;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

	@Test
	public void opensWithTheNineSettingsStoredInWallpaperPrefsAtTheScenesDefaults() {
		final WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		// The TreeMap sorts the keys, so the string does not depend on the order of the map getAll
		// returns.
		assertEquals("{pref_asteroidcount=1, pref_asteroidspeed=1, pref_background=bg1, pref_cameraspeed=1, "
				+ "pref_orbitdirection=-1, pref_orbitmultiplier=1, pref_ringcolor=1 1 1 1, pref_superfastday=false, pref_systemdisplay=0}",
				new TreeMap<String, Object>(activity.getSharedPreferences("WallpaperPrefs", 0).getAll()).toString());
	}
}

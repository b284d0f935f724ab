/*
 * Exercises the how-to screen through Robolectric: its title and paid description text, the button
 * that starts the system chooser on this live wallpaper, and the close button that finishes the
 * activity.
 */
package valrarix.asteroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HowToActivityTest {

	@Test
	public void explainsThenOpensTheChooserOnThisWallpaperAndCloses() throws Exception {
		final HowToActivity activity = Robolectric.buildActivity(HowToActivity.class).setup().get();
		assertEquals("Asteroid Belt", ((TextView) activity.findViewById(R.id.TextView01)).getText().toString());
		assertEquals(activity.getString(R.string.howto_text1_paid), ((TextView) activity.findViewById(R.id.howto_description)).getText().toString());

		activity.findViewById(R.id.button_takeme).performClick();
		// Robolectric records started activities instead of launching them; this takes the one the
		// click started.
		final Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		final ComponentName service = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
		// The extra names the wallpaper service by package and class name.
		assertEquals(new ComponentName("valrarix.asteroid", "valrarix.asteroid.WallpaperService"), service);
		// The named service is the one the manifest declares.
		activity.getPackageManager().getServiceInfo(service, 0);

		activity.findViewById(R.id.button_close).performClick();
		// isFinishing is true once finish() has been called, which is what the close button must
		// do.
		assertTrue(activity.isFinishing());
	}
}

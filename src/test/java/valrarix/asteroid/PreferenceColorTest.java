/*
 * Drives the ring colour preference dialog of the settings screen through Robolectric. It checks
 * what OK, Cancel, and a save and restore of the activity do to the stored string in
 * WallpaperPrefs and to AsteroidScene.ringColor. pickGreen opens the dialog and sets its seek
 * bars. press clicks a button and drains the main looper so that posted work runs before the
 * asserts.
 */
package valrarix.asteroid;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PreferenceColorTest {

	// Held so that the scene's weakly held preference listener stays alive.
	private final AsteroidScene scene = new AsteroidScene(RuntimeEnvironment.getApplication());

	/** Taps the ring colour row, then moves its dialog from white and moves it to green (hue 120) at alpha 51 (0.2). */
	private static AlertDialog pickGreen(WallpaperSettings activity) {
		final ListView list = activity.getListView();
		int row = 0;
		// Walks the list's rows, comparing each by identity with the preference object, until the
		// ring colour row is found.
		while (list.getItemAtPosition(row) != activity.findPreference("pref_ringcolor")) {
			row++;
		}
		list.performItemClick(null, row, 0);
		// The click just opened the dialog, so it is the most recent one.
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((SeekBar) dialog.findViewById(R.id.hue)).setProgress(120);
		((SeekBar) dialog.findViewById(R.id.saturation)).setProgress(100);
		((SeekBar) dialog.findViewById(R.id.alpha)).setProgress(51);
		// Hue 120 at full saturation is pure green, the 0.0 1.0 0.0 of the stored string, and
		// alpha 51 of 255 is 0.2.
		return dialog;
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Clicks and preference changes may post work to the main looper. Idling runs that work,
		// so the preference and the scene are updated before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okStoresTheColorForTheSceneAndCancelKeepsIt() {
		final WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
		final SharedPreferences prefs = activity.getSharedPreferences("WallpaperPrefs", 0);

		press(pickGreen(activity), DialogInterface.BUTTON_POSITIVE);
		assertEquals("0.0 1.0 0.0 0.2", prefs.getString("pref_ringcolor", null));
		// ringColor is the static the scene reads, so this shows the saved value reached the scene
		// as well as the preferences file.
		assertEquals("0.0 1.0 0.0 0.2", AsteroidScene.ringColor.x + " " + AsteroidScene.ringColor.y + " " + AsteroidScene.ringColor.z + " " + AsteroidScene.ringColor.w);

		// The second dialog is set to green again; hue 240 would make it blue, but Cancel must
		// discard that change.
		final AlertDialog dialog = pickGreen(activity);
		((SeekBar) dialog.findViewById(R.id.hue)).setProgress(240);
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals("0.0 1.0 0.0 0.2", prefs.getString("pref_ringcolor", null));
		// The green component is still 1, so Cancel left the scene's colour unchanged as well.
		assertEquals(1.0f, AsteroidScene.ringColor.y, 0.0f);
	}

	@Test
	public void openDialogKeepsItsColorThroughSavedInstanceState() {
		final ActivityController<WallpaperSettings> controller = Robolectric.buildActivity(WallpaperSettings.class).setup();
		pickGreen(controller.get());
		final Bundle state = new Bundle();
		controller.saveInstanceState(state);
		// Through a Parcel, as when the process is killed in the background.
		final Parcel parcel = Parcel.obtain();
		state.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		// Flattening and rebuilding the bundle means anything the open dialog saved must survive
		// parceling.
		final Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
		// Custom Parcelable values inside the rebuilt bundle are unparcelled with the class loader
		// set here.
		restored.setClassLoader(getClass().getClassLoader());

		// setup with a bundle hands the saved state to the new activity, which must show the open
		// dialog again.
		final WallpaperSettings activity = Robolectric.buildActivity(WallpaperSettings.class).setup(restored).get();
		final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// 0x33 is the alpha 51, then 00 red, FF green and 00 blue: the same green at 0.2 as before
		// the restore.
		assertEquals(0x3300FF00, ((ColorDrawable) dialog.findViewById(R.id.preview).getBackground()).getColor());
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals("0.0 1.0 0.0 0.2", activity.getSharedPreferences("WallpaperPrefs", 0).getString("pref_ringcolor", null));
	}
}

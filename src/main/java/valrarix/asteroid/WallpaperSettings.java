/*
 * Settings screen that stores its preferences in "WallpaperPrefs", the file AsteroidScene listens
 * to, and hooks the ring color entry to a WallpaperPreferenceListener.
 */
package valrarix.asteroid;

import android.os.Bundle;
import android.preference.Preference;

import valrarix._engine30.BasePreferenceActivity;

public class WallpaperSettings extends BasePreferenceActivity {
	
	/**
	 * Fallback ring color for AsteroidScene, parsed by Vector4.setFromString with limits 0 and 1.
	 */
	public static String defaultRingColor = "1 1 1 1";
	
	WallpaperPreferenceListener ringColorListener;

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must come before addPreferencesFromResource so that the preferences load from, and save
		// to, that file.
		getPreferenceManager().setSharedPreferencesName("WallpaperPrefs");
		addPreferencesFromResource(R.xml.settings);
		final Preference button = getPreferenceScreen().findPreference("pref_ringcolor");
		ringColorListener = new WallpaperPreferenceListener(this);
		button.setOnPreferenceClickListener(ringColorListener); 		
	}
	
	@Override
	protected void onDestroy() {
				
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
	}
	
}

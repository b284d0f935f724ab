/*
 * Handles clicks on wallpaper preferences by reporting every click as handled without acting on
 * it.
 */
package valrarix.asteroid;

import android.preference.Preference;

class WallpaperPreferenceListener implements Preference.OnPreferenceClickListener
{
	final WallpaperSettings settings;
	
	WallpaperPreferenceListener(WallpaperSettings settings)
	{
		this.settings = settings;
	}
	
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		return true;
	}
}

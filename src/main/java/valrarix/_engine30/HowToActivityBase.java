/*
 * Shows the app name and a description picked by isFreeVersion, and offers two buttons. One opens
 * the system's live-wallpaper chooser with the app's service preselected; the other closes the
 * screen. The three fields are read during onCreate.
 */
package valrarix._engine30;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Launcher screen that explains how to set the wallpaper and opens the live-wallpaper chooser on
 * appPackage's WallpaperService. Subclasses fill in the fields before calling onCreate.
 */
public class HowToActivityBase extends Activity {
	protected String appPackage;
	protected boolean isFreeVersion;
	protected int appNameId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.howto);

		((TextView) findViewById(IdResources.TextView01)).setText(appNameId);
		((TextView) findViewById(IdResources.howto_description)).setText(isFreeVersion ? StringResources.howto_text1 : StringResources.howto_text1_paid);

		findViewById(IdResources.button_takeme).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				// The service is expected at appPackage plus ".WallpaperService"; for a package
				// a.b the component is a.b/a.b.WallpaperService.
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(appPackage, appPackage + ".WallpaperService"));
				startActivity(intent);
			}
		});
		findViewById(IdResources.button_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}
}

/*
 * Fills in the package and picks the paid app-name string, as isFreeVersion is false, before the
 * base onCreate runs.
 */
package valrarix.asteroid;

import android.os.Bundle;

import valrarix._engine30.HowToActivityBase;

public class HowToActivity extends HowToActivityBase {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		appPackage = "valrarix.asteroid";
		isFreeVersion = false;
		if (isFreeVersion == true) {
			appNameId = R.string.app_name;
		} else {
			appNameId = R.string.app_name_paid;
		}
		super.onCreate(savedInstanceState);
	}

}

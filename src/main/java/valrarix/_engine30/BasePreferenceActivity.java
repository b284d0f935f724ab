package valrarix._engine30;

import android.preference.PreferenceActivity;

/**
 * Base of the settings screens.
 */
public class BasePreferenceActivity extends PreferenceActivity {
}

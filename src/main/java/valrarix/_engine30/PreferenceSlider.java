package valrarix._engine30;

import android.content.Context;
import android.os.Parcel;
import android.preference.Preference;
import android.util.AttributeSet;

/**
 * Slider preference; no setting uses it, only its SavedState is made (by
 * PreferenceSliderSavedStateCreator).
 */
public class PreferenceSlider extends Preference {

	public PreferenceSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static class SavedState extends BaseSavedState {
		public SavedState(Parcel source) {
			super(source);
		}
	}
}

/*
 * Rebuilds PreferenceSlider.SavedState objects from a Parcel and allocates null-filled arrays of
 * them, per the Parcelable.Creator contract.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

class PreferenceSliderSavedStateCreator implements Parcelable.Creator {
    public PreferenceSlider.SavedState createFromParcel(Parcel in) {
        return new PreferenceSlider.SavedState(in);
    }

    public PreferenceSlider.SavedState[] newArray(int size) {
        return new PreferenceSlider.SavedState[size];
    }
}

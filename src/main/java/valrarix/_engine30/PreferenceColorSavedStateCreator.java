/*
 * Rebuilds PreferenceColor.SavedState objects from a Parcel and allocates null-filled arrays of
 * them, per the Parcelable.Creator contract.
 */
package valrarix._engine30;

import android.os.Parcel;
import android.os.Parcelable;

class PreferenceColorSavedStateCreator implements Parcelable.Creator {
    public PreferenceColor.SavedState createFromParcel(Parcel in) {
        return new PreferenceColor.SavedState(in);
    }

    public PreferenceColor.SavedState[] newArray(int size) {
        return new PreferenceColor.SavedState[size];
    }
}

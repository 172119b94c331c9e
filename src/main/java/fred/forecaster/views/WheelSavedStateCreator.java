/*
 * Parcelable creator for ProgressWheel.WheelSavedState: createFromParcel passes the parcel to the
 * WheelSavedState constructor, and newArray allocates a typed array of the requested size. It is
 * raw-typed, so both overrides return Object.
 */
package fred.forecaster.views;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator class for our saved state
 */

final class WheelSavedStateCreator implements Parcelable.Creator{

    @Override
    public Object createFromParcel(Parcel source) {
        return readSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public ProgressWheel.WheelSavedState readSavedState(Parcel in) {
        return new ProgressWheel.WheelSavedState(in);
    }

    public ProgressWheel.WheelSavedState[] newSavedStateArray(int size) {
        return new ProgressWheel.WheelSavedState[size];
    }

}

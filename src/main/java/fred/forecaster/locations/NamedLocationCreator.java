/*
 * Rebuilds NamedLocation objects, and arrays of them, from a Parcel for the CREATOR field that
 * Android requires of Parcelables.
 */
package fred.forecaster.locations;

import android.os.Parcel;
import android.os.Parcelable;

final class NamedLocationCreator implements Parcelable.Creator<NamedLocation> {
    public NamedLocation createFromParcel(Parcel in) {
        return new NamedLocation(in);
    }

    public NamedLocation[] newArray(int size) {
        return new NamedLocation[size];
    }
}

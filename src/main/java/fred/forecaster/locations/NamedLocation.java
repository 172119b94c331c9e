/*
 * A Location carrying a free-text description, which splits at its first comma into a name and a
 * detail, plus a selection flag. Gson stores it in LocationStorage, and it is passed between
 * components as a Parcelable through NamedLocationCreator. Two locations are equal when their
 * coordinates lie within 0.00001 degrees in both latitude and longitude.
 */
package fred.forecaster.locations;

import android.location.Location;
import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

public class NamedLocation extends Location {


    public static final Creator<NamedLocation> CREATOR = new NamedLocationCreator();
    @SerializedName("description")
    public String description;

    public NamedLocation(Location location) {
        super(location);
    }

    public NamedLocation(String description, Location location) {
        super(location);
        this.description = description;
    }

    public boolean selected;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return parseName(description);
    }

    public static String parseName(String description) {
        //Name is the part of the description before the first comma
        if( description == null ) { return ""; }
        // "Paris, France" gives "Paris"; text without a comma is returned whole and untrimmed.
        String[] parts = splitParts(description);
        return parts[0];
    }

    public static String[] splitParts(String description) {
        // The limit of 2 keeps later commas in the detail: "A, B, C" splits into "A" and " B, C".
        return description.split(",", 2);
    }

    /**
     * Returns the text after the first comma, trimmed: "Paris, France" gives "France". Without a
     * comma, or with a null description, the result is "".
     */
    public String getDetail() {
        if( description == null ) { return ""; }
        String[] parts = splitParts(description);
        String detail = "";
        if( parts.length > 1) {
            detail = parts[1].trim();
        }
        return detail;
    }

    public String toString() {
        return description;
    }

    public boolean equals (Object object)
    {
        // Any Location can match, not only a NamedLocation, so list lookups find a stored entry
        // from a fresh fix at the same spot.
        if (object instanceof Location) {
            return isNear((Location) object);
        }
        return super.equals (object);
    }

    public boolean isNear(Location other) {
        return Math.abs(other.getLatitude() - getLatitude()) < 0.00001 &&
                Math.abs(other.getLongitude() - getLongitude()) < 0.00001;
    }


    protected NamedLocation(Parcel in) {
        // Reads must follow the order that writeToParcel uses: base Location data, then the
        // description, then the selected byte.
        super(Location.CREATOR.createFromParcel(in));
        description = in.readString();
        selected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(description);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}

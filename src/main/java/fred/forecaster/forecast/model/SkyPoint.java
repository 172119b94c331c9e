package fred.forecaster.forecast.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable sky sample: the time a sky state starts and its summary, for example "Partly Cloudy".
 * The state lasts until the next point's time.
 */
public class SkyPoint implements Parcelable {
    private long time;
    private String summary;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }


    public static final Creator<SkyPoint> CREATOR = new Creator<SkyPoint>() {
        @Override
        public SkyPoint createFromParcel(Parcel in) {
            return new SkyPoint(in);
        }

        @Override
        public SkyPoint[] newArray(int size) {
            return new SkyPoint[size];
        }
    };

    /**
     * Reads time, then summary: the same order writeToParcel writes them.
     */
    protected SkyPoint(Parcel in) {
        time = in.readLong();
        summary = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors in the parcel, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeString(summary);
    }
}

package fred.forecaster.forecast.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable precipitation sample: time and probability (0..1). The probability stays null when
 * the server leaves it out.
 */
public class PrecipPoint implements Parcelable {
    private long time;
    private Float precipProbability;

    public long getTime() {
        return time;
    }

    public Float getPrecipProbability() {
        return precipProbability;
    }


    public static final Creator<PrecipPoint> CREATOR = new Creator<PrecipPoint>() {
        @Override
        public PrecipPoint createFromParcel(Parcel in) {
            return new PrecipPoint(in);
        }

        @Override
        public PrecipPoint[] newArray(int size) {
            return new PrecipPoint[size];
        }
    };

    /**
     * Reads time, then probability: the same order writeToParcel writes them. readValue restores
     * a null probability as null.
     */
    protected PrecipPoint(Parcel in) {
        time = in.readLong();
        precipProbability = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors in the parcel, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeValue(precipProbability);
    }
}

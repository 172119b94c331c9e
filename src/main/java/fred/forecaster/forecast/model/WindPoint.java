/*
 * One timed wind sample holding speed and bearing, made Parcelable by writing the time as a long
 * and then the two floats in a fixed order that the Parcel constructor reads back identically.
 */
package fred.forecaster.forecast.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WindPoint implements Parcelable {
    private long time;
    private float windSpeed;
    private float windBearing;

    public long getTime() {
        return time;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public float getWindBearing() {
        return windBearing;
    }

    public WindPoint(long time, float windSpeed, float windBearing) {
        this.time = time;
        this.windSpeed = windSpeed;
        this.windBearing = windBearing;
    }


    public static final Creator<WindPoint> CREATOR = new Creator<WindPoint>() {
        @Override
        public WindPoint createFromParcel(Parcel in) {
            return new WindPoint(in);
        }

        @Override
        public WindPoint[] newArray(int size) {
            return new WindPoint[size];
        }
    };

    /**
     * The read order must match writeToParcel exactly; swapping the two float reads would silently
     * exchange speed and bearing, since both are floats.
     */
    protected WindPoint(Parcel in) {
        time = in.readLong();
        windSpeed = in.readFloat();
        windBearing = in.readFloat();
    }

    @Override
    public int describeContents() {
        // 0 since the sample holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeFloat(windSpeed);
        dest.writeFloat(windBearing);
    }
}

package fred.forecaster.forecast.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable temperature sample: time and temperature in Celsius. The temperature stays null when
 * the server leaves it out.
 */
public class TemperaturePoint implements Parcelable {
    private long time;
    private Float temperature;

    public long getTime() {
        return time;
    }

    public Float getTemperature() {
        return temperature;
    }


    public static final Creator<TemperaturePoint> CREATOR = new Creator<TemperaturePoint>() {
        @Override
        public TemperaturePoint createFromParcel(Parcel in) {
            return new TemperaturePoint(in);
        }

        @Override
        public TemperaturePoint[] newArray(int size) {
            return new TemperaturePoint[size];
        }
    };

    /**
     * Reads time, then temperature: the same order writeToParcel writes them. readValue restores
     * a null temperature as null.
     */
    protected TemperaturePoint(Parcel in) {
        time = in.readLong();
        temperature = (Float) in.readValue(Float.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors in the parcel, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeValue(temperature);
    }
}

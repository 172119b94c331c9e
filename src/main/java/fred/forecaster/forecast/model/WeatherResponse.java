package fred.forecaster.forecast.model;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * One answer of the weather server: the coordinates it was asked for, the place's time zone id,
 * an optional next-hour block and the daily blocks. loadedTime is not in the JSON; the app sets
 * it when the answer arrives.
 */
public class WeatherResponse implements Parcelable {
    private double latitude;
    private double longitude;
    private String timezone;
    private DataBlock minutely;
    private List<DataBlock> daily;
    private long loadedTime;

    /**
     * A new Location on each call, holding only the echoed coordinates.
     */
    public Location getLocation() {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * An unknown id gives GMT, as TimeZone.getTimeZone does.
     */
    public TimeZone getTimezone() {
        return TimeZone.getTimeZone(timezone);
    }

    public List<DataBlock> getDaily() {
        return daily;
    }

    public boolean hasMinutely() {
        return minutely != null;
    }

    public DataBlock getMinutely() {
        return minutely;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }


    public static final Creator<WeatherResponse> CREATOR = new Creator<WeatherResponse>() {
        @Override
        public WeatherResponse createFromParcel(Parcel in) {
            return new WeatherResponse(in);
        }

        @Override
        public WeatherResponse[] newArray(int size) {
            return new WeatherResponse[size];
        }
    };

    /**
     * Used only through CREATOR. Reads in exactly the order writeToParcel writes.
     */
    protected WeatherResponse(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        timezone = in.readString();
        // A leading byte 1 means a value follows, and 0 restores null.
        if (in.readByte() == (byte)0x01) {
            minutely = DataBlock.CREATOR.createFromParcel(in);
        } else {
            minutely = null;
        }
        if (in.readByte() == (byte)0x01) {
            daily = new ArrayList<>();
            in.readList(daily, DataBlock.class.getClassLoader());
        } else {
            daily = null;
        }
        loadedTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(timezone);
        // A presence byte before minutely and daily keeps null apart from a value.
        if (minutely == null) {
            dest.writeByte((byte)0x00);
        } else {
            dest.writeByte((byte)0x01);
            minutely.writeToParcel(dest, flags);
        }
        if (daily == null) {
            dest.writeByte((byte)0x00);
        } else {
            dest.writeByte((byte)0x01);
            dest.writeList(daily);
        }
        dest.writeLong(loadedTime);
    }
}

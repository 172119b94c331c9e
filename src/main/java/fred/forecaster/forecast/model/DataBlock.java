/*
 * A forecast block for a span of time with a summary, a temperature range and four lists of sample
 * points, made Parcelable so it can travel in a Parcel. The Parcel constructor and writeToParcel
 * must read and write the fields in exactly the same order and form. Each list is preceded by a
 * presence byte, so a null list comes back as null rather than empty.
 */
package fred.forecaster.forecast.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class DataBlock implements Parcelable {
    private long time;
    private long length;
    private String summary;
    private float temperatureMin;
    private float temperatureMax;
    private List<PrecipPoint> precipData;
    private List<SkyPoint> skyData;
    private List<WindPoint> windData;
    private List<TemperaturePoint> tempData;

    public long getTime() {
        return time;
    }

    public String getSummary() {
        return summary;
    }

    public float getTemperatureMin() {
        return temperatureMin;
    }

    public float getTemperatureMax() {
        return temperatureMax;
    }

    public List<SkyPoint> getSkyData() {
        return skyData;
    }

    public List<WindPoint> getWindData() {
        return windData;
    }

    public List<TemperaturePoint> getTempData() {
        return tempData;
    }

    public long getLength() {
        return length;
    }

    public List<PrecipPoint> getPrecipData() {
        return precipData;
    }


    /**
     * Used by Android to rebuild instances from a Parcel and to make arrays of them.
     */
    public static final Creator<DataBlock> CREATOR = new Creator<DataBlock>() {
        @Override
        public DataBlock createFromParcel(Parcel in) {
            return new DataBlock(in);
        }

        @Override
        public DataBlock[] newArray(int size) {
            return new DataBlock[size];
        }
    };

    protected DataBlock(Parcel in) {
        // The order is time, length, summary, min, max, then the four byte-prefixed lists,
        // matching writeToParcel field for field.
        time = in.readLong();
        length = in.readLong();
        summary = in.readString();
        temperatureMin = in.readFloat();
        temperatureMax = in.readFloat();
        // Byte 1 means a list follows; it is read with the element class's loader so its items can
        // be recreated. Any other byte leaves the field null.
        if (in.readByte() == (byte)0x01) {
            precipData = new ArrayList<>();
            in.readList(precipData, PrecipPoint.class.getClassLoader());
        } else {
            precipData = null;
        }
        if (in.readByte() == (byte)0x01) {
            skyData = new ArrayList<>();
            in.readList(skyData, SkyPoint.class.getClassLoader());
        } else {
            skyData = null;
        }
        if (in.readByte() == (byte)0x01) {
            windData = new ArrayList<>();
            in.readList(windData, WindPoint.class.getClassLoader());
        } else {
            windData = null;
        }
        if (in.readByte() == (byte)0x01) {
            tempData = new ArrayList<>();
            in.readList(tempData, TemperaturePoint.class.getClassLoader());
        } else {
            tempData = null;
        }
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeLong(length);
        dest.writeString(summary);
        dest.writeFloat(temperatureMin);
        dest.writeFloat(temperatureMax);
        // Example: a null precipData and a two-item skyData write 0, then 1 followed by the list,
        // which the reader turns back into null and a two-item list.
        if (precipData == null) {
            dest.writeByte((byte)0x00);
        } else {
            dest.writeByte((byte)0x01);
            dest.writeList(precipData);
        }
        if (skyData == null) {
            dest.writeByte((byte)0x00);
        } else {
            dest.writeByte((byte)0x01);
            dest.writeList(skyData);
        }
        if (windData == null) {
            dest.writeByte((byte)0x00);
        } else {
            dest.writeByte((byte)0x01);
            dest.writeList(windData);
        }
        if (tempData == null) {
            dest.writeByte((byte)0x00);
        } else {
            dest.writeByte((byte)0x01);
            dest.writeList(tempData);
        }
    }

}

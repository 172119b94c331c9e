package fred.forecaster.adapters;

import android.content.Context;

import fred.forecaster.R;
import fred.forecaster.chart.BarSegment;
import fred.forecaster.model.DayForecast;
import fred.forecaster.forecast.model.DataBlock;
import fred.forecaster.forecast.model.SkyPoint;
import fred.forecaster.tools.WeatherFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * Converts a DataBlock of forecast data into a DayForecast in the time zone given at construction.
 * Block times are in seconds, and the day label is formatted from them. The sky data is cut into
 * BarSegments that fill the block from its start to its end, and each segment is coloured by a
 * color resource named after its summary.
 */
public class DailyBlockMapper {

    static DailyBlockMapper instance = null;
    private static long SECONDS_PER_DAY = 60 * 60 * 24;
    Context context;
    TimeZone timeZone;

    public DailyBlockMapper(Context context, TimeZone timeZone) {
        this.context = context;
        this.timeZone = timeZone;
    }

    public DayForecast toDayBlock(DataBlock block) {
        DayForecast dayForecast = new DayForecast();
        dayForecast.startTime = block.getTime();
        dayForecast.duration = block.getLength();
        dayForecast.timeZone = timeZone;
        dayForecast.dayLabel = formatTime(block.getTime());
        dayForecast.minTemp = block.getTemperatureMin();
        dayForecast.maxTemp = block.getTemperatureMax();
        dayForecast.skySegments = buildSkyBlocks(block.getTime(), block.getLength(), block.getSkyData());
        dayForecast.temperatures = block.getTempData();
        dayForecast.pastWinds = block.getWindData();
        return dayForecast;
    }

    public String formatTime(long time) {
        // Converts seconds to milliseconds for WeatherFormat.
        return WeatherFormat.getDayLabel(time * 1000, timeZone);
    }

    private List<BarSegment> buildSkyBlocks(long time, long length, List<SkyPoint> list) {
        List<BarSegment> skyBars = new ArrayList<>();
        // A gap before the first sky point becomes an unlabelled leading segment, and an empty
        // list throws here.
        if (list.get(0).getTime() > time) {
            int duration = (int) (list.get(0).getTime() - time);
            skyBars.add(new BarSegment(duration));
        }
        for (int i = 0; i < list.size(); i++) {
            long pointTime = list.get(i).getTime();
            // Each segment runs to the next point's time, and the last runs to the block's end.
            // For a block starting at 0 that lasts 86400, with points at 3600 and 43200, the
            // segments are 3600 (leading), 39600 and 43200.
            int duration = (int) ((i + 1 < list.size() ? list.get(i + 1).getTime() : time + length) - pointTime);
            BarSegment segment = new BarSegment();
            segment.setDuration(duration);
            segment.setLabel(list.get(i).getSummary());
            segment.setColor(getColorForName(list.get(i).getSummary()));
            skyBars.add(segment);
        }
        return skyBars;
    }

    public int getColorForName(String name) {
        // A summary such as "Partly Cloudy" becomes the resource name partly_cloudy, and
        // getIdentifier returns 0 when no such color exists.
        int resourceId = context.getResources().getIdentifier(name.replace(" ", "_").toLowerCase(), "color", context.getPackageName());
        if (resourceId == 0) {
            resourceId = R.color.not_found;
            System.out.println("No color found for: " + name);
        }
        return context.getResources().getColor(resourceId);
    }
}

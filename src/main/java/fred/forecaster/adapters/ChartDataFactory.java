package fred.forecaster.adapters;

import android.content.Context;
import android.content.res.Resources;

import fred.forecaster.R;
import fred.forecaster.charts.model.DataPoint;
import fred.forecaster.charts.model.DataSeries;
import fred.forecaster.forecast.model.PrecipPoint;
import fred.forecaster.forecast.model.TemperaturePoint;

import java.util.List;

/**
 * Turns lists of forecast points into chart DataSeries. Precipitation probabilities get labels
 * counting minutes from the first point, and temperatures get no labels. padChart adds blank
 * points at the front of a series until it reaches a given size.
 */
public class ChartDataFactory {
    String minuteFormat;

    public ChartDataFactory(Context context) {
        Resources r = context.getResources();
        // Format string for one integer argument, which formatMinutes fills with whole minutes.
        minuteFormat = r.getString(R.string.minute_format);
    }

    public DataSeries buildPrecipChart(List<PrecipPoint> list) {
        DataSeries chartSeries = new DataSeries();
        // The first point is the zero reference for every label, and an empty list throws here.
        long firstTime = list.get(0).getTime();
        for (PrecipPoint point : list) {
            String minutes = formatMinutes(firstTime, point.getTime());
            // This value is unboxed below, so a null probability throws NullPointerException.
            Float probability = point.getPrecipProbability();
            DataPoint dataPoint = new DataPoint(minutes, probability.floatValue());
            chartSeries.addPoint(dataPoint);
        }
        return chartSeries;
    }

    public static DataSeries buildTemperatureChart(List<TemperaturePoint> list, Context context) {
        DataSeries chartSeries = new DataSeries();
        for (TemperaturePoint temperaturePoint : list) {
            Float temperature = temperaturePoint.getTemperature();
            DataPoint dataPoint = new DataPoint(temperature.floatValue());
            chartSeries.addPoint(dataPoint);
        }
        return chartSeries;
    }

    public static DataSeries padChart(DataSeries chartSeries, int size) {
        // Blank points go in at index 0, so 3 points padded to 5 gain 2 in front; at size points
        // or more this is zero or negative and nothing is added.
        int growByAmount = size - chartSeries.getPoints().size();
        for (int i = 0; i < growByAmount; i++) {
            chartSeries.getPoints().add(0, new DataPoint());
        }
        return chartSeries;
    }

    private String formatMinutes(long startSeconds, long endSeconds) {
        // Times are in seconds, and the division truncates, so 1000 to 1090 is 90 s and gives a
        // label of 1 minute.
        long seconds = endSeconds - startSeconds;
        long minutes = seconds / 60;
        return String.format(minuteFormat, minutes);
    }
}

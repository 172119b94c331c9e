package fred.forecaster.model;

import fred.forecaster.chart.BarSegment;
import fred.forecaster.forecast.model.TemperaturePoint;
import fred.forecaster.forecast.model.WindPoint;

import java.util.List;
import java.util.TimeZone;

/**
 * One day ready for display, filled by DailyBlockMapper. Times are in seconds.
 */
public class DayForecast {
    public long startTime;
    public long duration;
    public TimeZone timeZone;
    public String dayLabel;
    public float minTemp;
    public float maxTemp;
    public List<BarSegment> skySegments;
    public List<TemperaturePoint> temperatures;
    /**
     * The day's wind points (today only those not yet past). DayView$Details fills the rest of its
     * five cells with history icons.
     */
    public List<WindPoint> pastWinds;
}

/*
 * One cell of the wind chart: setPoint binds the child views, then shows the point's formatted
 * wind speed, rotates the direction icon and prints the point's hour in the given time zone.
 */
package fred.forecaster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fred.forecaster.R;
import fred.forecaster.forecast.model.WindPoint;
import fred.forecaster.tools.WeatherFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class WindView extends LinearLayout {
    WindPoint point;
    @Bind(R.id.wind_direction) TintableImageView windDirection;
    @Bind(R.id.wind_speed) TextView windSpeed;
    @Bind(R.id.time) TextView time;

    public WindView(Context context) {
        super(context);
    }

    public WindView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WindView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPoint(WindPoint point, TimeZone timeZone) {
        this.point = point;
        // Binds on every call; the fields stay null until the first setPoint.
        ButterKnife.bind(this);

        windSpeed.setText(WeatherFormat.formatWindSpeed(getContext(), this.point.getWindSpeed()));
        // Adding 180 points the icon opposite the bearing: a bearing of 90 gives 270 degrees.
        windDirection.setRotation(this.point.getWindBearing() + 180);

        // Point time is in seconds; 1000L forces long arithmetic.
        Date date = new Date(this.point.getTime() * 1000L);

        SimpleDateFormat formatter = WeatherFormat.getHourFormat(this.getContext());
        formatter.setTimeZone(timeZone);

        // Lowercased, so an uppercase marker such as "PM" becomes "pm".
        String timeString = formatter.format(date).toLowerCase();
        time.setText(timeString);
    }
}

/*
 * A collapsible row for one day's forecast, showing the day label, a high/low temperature line and
 * a stacked sky chart. A tap grows the row to reveal a tabbed detail panel. setDay binds the child
 * views and installs the click listener, and it must run before bindDay. bindDay refreshes the
 * content and, once details exist, their charts. The detail layout is inflated on the first
 * expand, and the heights measured then are reused by every later expand and collapse.
 */
package fred.forecaster.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fred.forecaster.R;
import fred.forecaster.model.DayForecast;
import fred.forecaster.tools.AnimationHelper;
import fred.forecaster.tools.WeatherFormat;

public class DayView extends RelativeLayout {
    boolean expanded;
    DayForecast day;
    /**
     * Null until the first expand inflates the detail layout; bindDay checks for that before
     * updating the charts.
     */
    DayView$Details details;
    /**
     * Both heights are measured once, on the first expand, and kept for all later animations.
     */
    int collapsedHeight;
    int expandedHeight;


    /**
     * Shared with DayView$Details, which subtracts the number of past winds from it.
     */
    static int totalValues = 5;
    private static long hourSeconds = 3600L;
    private static long daySeconds = 24L * DayView.hourSeconds;
    private static long fourHoursSeconds = 4L * DayView.hourSeconds;

    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Bind(R.id.day_of_week)
    TextView title;
    @Bind(R.id.chevron)
    View chevron;
    @Bind(R.id.temperatures)
    TextView temperatures;
    @Bind(R.id.chart)
    StackedBarChart skyChart;


    public void setDay(DayForecast day) {
        this.day = day;
        // Binding happens here rather than in the constructors, so the annotated fields stay null
        // until setDay runs.
        ButterKnife.bind(this);
        bindDay(day);
        setOnClickListener(new DayViewClickListener(this));
    }

    public void bindDay(DayForecast day) {
        this.day = day;
        title.setText(day.dayLabel);
        skyChart.setSegments(day.skySegments);
        temperatures.setText(formatTemperatures(day));
        if(details != null){
            details.updateCharts(getContext());
        }
        skyChart.invalidate();
    }



    /**
     * Builds "max│min" with the divider in the tertiary color and the minimum in the secondary
     * color; the maximum keeps the TextView's own color.
     */
    private SpannableStringBuilder formatTemperatures(DayForecast day) {
        int highlightColor = getResources().getColor(R.color.textColorSecondary);
        int dividerColor = getResources().getColor(R.color.textColorTertiary);
        int start = 0;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(WeatherFormat.formatTemperature(getContext(), day.maxTemp, true));
        builder.append("\u2502");
        // The span covers only the single divider character just appended.
        builder.setSpan(new ForegroundColorSpan(dividerColor), builder.length() - 1, builder.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Records where the minimum begins so its color span starts after the divider.
        start = builder.length();
        builder.append(WeatherFormat.formatTemperature(getContext(), day.minTemp, true));
        builder.setSpan(new ForegroundColorSpan(highlightColor), start, builder.length(), Spannable
                .SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public void collapse() {
        AnimationHelper.createRotateAnimator(chevron).start();
        // Uses details, which the first expand creates. DayViewLayout calls this only on rows
        // whose isExpanded is true.
        details.collapse();
        skyChart.collapse();
        expanded = false;
    }

    private void inflateDetails() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached directly to this view, so the detail views become its children and
        // DayView$Details.setup can find them by id.
        inflater.inflate(R.layout.day_view_detail, this,true);
        details = new DayView$Details(this);
        details.setup(getContext(), this);
    }

    /**
     * Expands this DayView by inflating and showing the detail layout. Height is not a normal wrap_content /
     * match_parent height value, rather it animates.
     * 1. On the first expand, measure with the current width and an unspecified height. This reports back the
     * height the expanded layout needs.
     * 2. Then animate the layout param height value from the old measured height to the new measured height via the
     * LayoutParams object.
     */
    public void expand() {
        if(details == null){
            long t1 = System.currentTimeMillis();
            // Taken before inflation, so it is the row's height without details.
            collapsedHeight = getMeasuredHeight();
            inflateDetails();
            Log.d("DayView", "inflateTime: " + (System.currentTimeMillis() - t1));
            // Measures at the current exact width with no height limit, to learn the height the
            // row needs once the details are added.
            measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            expandedHeight = getMeasuredHeight();
            Log.d("DayView", "MeasureTime: " + (System.currentTimeMillis() - t1));

        }
        // A parent that implements ActionListener collapses its expanded rows first. This row's
        // expanded flag is still false at this point, so that loop skips it unless it was already
        // expanded.
        if(getParent() instanceof ActionListener){
            ((ActionListener) getParent()).onAction();
        }
        AnimationHelper.createRotateAnimator(chevron).start();
        details.expand();
        skyChart.expand();
        expanded = true;
    }



    public boolean isExpanded() {
        return expanded;
    }


}

/*
 * Horizontal row of cells for wind over time: first pastValueCount history icons, then one
 * inflated WindView per point, each given the chart's time zone. setPoints and addPoint rebuild
 * every child; setNoOfPastValues and setTimeZone only store values used at the next rebuild, so
 * call them before the points. onMeasure splits the width evenly and gives every child one shared
 * height.
 */
package fred.forecaster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fred.forecaster.R;
import fred.forecaster.forecast.model.WindPoint;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class WindChart extends LinearLayout {
    LayoutInflater inflater;
    TimeZone timeZone;
    List<WindPoint> points;
    int pastValueCount;

    /**
     * Both shorter constructors chain here, so initialize always runs.
     */
    public WindChart(Context context) {
        this(context, null);
    }

    public WindChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WindChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        points = new ArrayList<>();
        // Device zone until setTimeZone is called.
        timeZone = TimeZone.getDefault();
        pastValueCount = 0;

        // Layout-editor preview data; each addPoint already rebuilds the views.
        if (isInEditMode()) {
            addPoint(new WindPoint(0, 14, 0));
            addPoint(new WindPoint(1000, 18, 90));
            addPoint(new WindPoint(2000, 20, 180));
            addPoint(new WindPoint(3000, 14, 270));
            addPoint(new WindPoint(4000, 13, 359));

            populateViews();
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken from the spec whatever its mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();
        // With no points set yet there is nothing to share the width among.
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Integer division, history icons included: 5 children in 302 px get 60 px each, leaving 2
        // px.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width / getChildCount(), MeasureSpec.EXACTLY);

        int childHeightSpec = heightMeasureSpec;

        // The last child decides the height all children get
        measureChild(getChildAt(childCount - 1), childWidthSpec, heightMeasureSpec);

        // The last child's height is forced on all children as EXACTLY; it is a WindView whenever
        // at least one point exists.
        childHeightSpec = MeasureSpec.makeMeasureSpec(getChildAt(childCount - 1).getMeasuredHeight(), MeasureSpec.EXACTLY);

        // The last child is measured again, now with the exact height.
        for (int i = 0; i < getChildCount(); i++) {
            measureChild(getChildAt(i), childWidthSpec, childHeightSpec);
        }

        setMeasuredDimension(width, MeasureSpec.getSize(childHeightSpec));
    }

    private void populateViews() {
        // Rebuilds all children from the current fields.
        removeAllViews();

        for (int i = 0; i < pastValueCount; i++) {
            ImageView child = new ImageView(getContext());
            child.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_history_black_24dp));
            child.setColorFilter(getContext().getResources().getColor(R.color.textColorSecondary));
            child.setScaleType(ImageView.ScaleType.CENTER);
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            addView(child);
        }

        for (WindPoint point : points) {
            // Inflated without attaching, then added after its layout params are replaced.
            WindView child = (WindView) inflater.inflate(R.layout.wind_chart_item, this, false);
            child.setPoint(point, timeZone);
            child.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
            addView(child);
        }
    }

    /**
     * Takes effect only at the next setPoints or addPoint.
     */
    public void setNoOfPastValues(int count) {
        pastValueCount = count;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public void setPoints(List<WindPoint> points) {
        // Keeps the caller's list, so addPoint later adds to it.
        this.points = points;
        populateViews();
    }

    public void addPoint(WindPoint p) {
        points.add(p);
        populateViews();
    }
}

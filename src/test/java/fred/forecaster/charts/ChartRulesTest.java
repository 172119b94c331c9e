/*
 * Checks the chart rules: padding a DataSeries at the front, finding its highest and lowest
 * points, placing point labels with ViewUtils.placeLabels, and widening a ValueLineChart with a
 * two-finger pinch. Series come from series(), labelled points from labelAt(), and touches from
 * touch(). touch() builds one multi-pointer MotionEvent and dispatches it straight to the chart.
 */
package fred.forecaster.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import fred.forecaster.adapters.ChartDataFactory;
import fred.forecaster.charts.model.DataPoint;
import fred.forecaster.charts.model.DataSeries;
import fred.forecaster.tools.ViewUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChartRulesTest {

    /**
     * One DataPoint per value, in the given order, so index i holds values[i].
     */
    static DataSeries series(float... values) {
        DataSeries series = new DataSeries();
        for (float value : values) {
            series.addPoint(new DataPoint(value));
        }
        return series;
    }

    @Test
    public void padChartAddsEmptySlotsInFrontOnlyUpToTheSize() {
        DataSeries series = series(3, 4, 5);
        // A fixed copy of the original points, taken before padding. The later comparison
        // therefore checks the same point objects, whatever padChart does to the series' own list.
        List<DataPoint> real = Arrays.asList(series.getPoints().toArray(new DataPoint[0]));

        // Three points padded to five: two flagged points go in front, and the originals move to
        // indexes 2 to 4.
        ChartDataFactory.padChart(series, 5);
        assertEquals(5, series.getPoints().size());
        assertTrue(series.getPoints().get(0).isFlagged());
        assertTrue(series.getPoints().get(1).isFlagged());
        assertEquals(real, series.getPoints().subList(2, 5));

        // A size below the current count leaves the series as it is, so padding never removes
        // points.
        ChartDataFactory.padChart(series, 4);
        assertEquals(5, series.getPoints().size());
    }

    @Test
    public void maxAndMinLeaveOutTheEndsUnlessAskedAndSkipPadding() {
        DataSeries series = series(9, 5, 3, 8, 1);
        // With both flags false, the first point (9) and the last (1) are left out, so the highest
        // of 5, 3 and 8 is 8 and the lowest is 3. With both flags true the ends count, giving 9
        // and 1.
        assertEquals(8, series.findMaxPoint(false, false).getValue(), 0);
        assertEquals(9, series.findMaxPoint(true, true).getValue(), 0);
        assertEquals(3, series.findMinPoint(false, false).getValue(), 0);
        assertEquals(1, series.findMinPoint(true, true).getValue(), 0);

        // Padding points hold 0, above every real value here, and must never win.
        DataSeries padded = ChartDataFactory.padChart(series(-4, -1, -6, -2), 6);
        // Two padding points go in front of the four real ones. -1 and -6 lie in the middle of the
        // real points, so they must win whether the ends count or not.
        assertEquals(-1, padded.findMaxPoint(false, false).getValue(), 0);
        assertEquals(-6, padded.findMinPoint(false, false).getValue(), 0);
        assertEquals(-1, padded.findMaxPoint(true, true).getValue(), 0);
        assertEquals(-6, padded.findMinPoint(true, true).getValue(), 0);
    }

    /**
     * The label "88" measures two glyphs, which is 44 px with the test paint. The slot in the
     * bounds runs from center - halfSlot to center + halfSlot, with zero height.
     */
    static DataPoint labelAt(float center, float halfSlot) {
        DataPoint point = new DataPoint(1);
        point.setLabel("88");
        point.setBounds(new RectF(center - halfSlot, 0, center + halfSlot, 0));
        return point;
    }

    @Test
    public void placeLabelsCentresShiftsOrHidesEachLabel() {
        // Every glyph 22 px wide, whatever fonts the machine has.
        Paint paint = new Paint() {
            @Override
            public void getTextBounds(String text, int start, int end, Rect bounds) {
                // Each character is 22 px wide and 20 px above the baseline, so "88" is exactly
                // the 44 px held in width.
                bounds.set(0, -20, 22 * (end - start), 0);
            }
        };
        int width = 44;
        int half = width / 2;
        float spacing = ViewUtils.dpToPx(10);
        float end = 1000;

        DataPoint centred = labelAt(100, 40);
        // Centred it would come within the spacing of the first label: moved right of it.
        DataPoint shifted = labelAt(100 + 2 * half + spacing / 2, 1);
        // The left edge the shifted label is expected to get: the right edge of the centred label
        // (100 + 22), plus the spacing.
        float shiftedLeft = 100 + half + spacing;
        // Centred on the right edge of the shifted label, with no room left in its slot.
        DataPoint crowded = labelAt(shiftedLeft + width + half, 40);
        DataPoint padding = new DataPoint();
        padding.setHighlighted(true);
        DataPoint free = labelAt(500, 40);
        // Centred, this label's right edge would fall one pixel past end minus spacing, and the
        // test expects it hidden rather than moved.
        DataPoint atEnd = labelAt(end - spacing - half + 1, 40);

        // The assertions read the outcome from each point. isHighlighted tells whether its label
        // is shown, and getIndex is expected to hold the label's left edge, so a label centred at
        // 100 starts at 78.
        ViewUtils.placeLabels(Arrays.asList(centred, shifted, crowded, padding, free, atEnd), 0, end, paint);

        assertTrue(centred.isHighlighted());
        assertEquals(100 - half, centred.getIndex());
        assertTrue(shifted.isHighlighted());
        assertEquals((int) shiftedLeft, shifted.getIndex());
        assertFalse(crowded.isHighlighted());
        // The unlabelled padding point keeps the highlight set on it above and an index of 0.
        assertTrue(padding.isHighlighted());
        assertEquals(0, padding.getIndex());
        assertTrue(free.isHighlighted());
        assertEquals(500 - half, free.getIndex());
        assertFalse(atEnd.isHighlighted());
    }

    static void touch(ValueLineChart chart, int action, float... xy) {
        // xy holds one x, y pair per pointer, so four values make two pointers, with ids 0 and 1.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // All pointers share one event time. The trailing arguments give no meta or button state,
        // a precision of 1, and zero for device, edge flags, source and flags.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void pinchWidensTheChart() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ValueLineChart chart = new ValueLineChart(RuntimeEnvironment.getApplication(), null);
        parent.addView(chart);
        chart.layout(0, 0, 400, 200);
        DataSeries series = series(3, 9, 4, 7, 2);
        chart.addSeries(series);
        // Before any gesture, the scaled width equals the laid-out width of 400.
        assertEquals(400, chart.scaledWidth, 0);

        touch(chart, MotionEvent.ACTION_DOWN, 100, 0);
        // The pointer-down action carries the index of the new pointer, 1, in its index bits.
        touch(chart, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 0, 300, 200);
        // The distance between the fingers grows from about 283 px (200 by 200) to 424, then 566,
        // then 849, three times the start. The test only expects more than 1.5 times the width.
        touch(chart, MotionEvent.ACTION_MOVE, 50, -50, 350, 250);
        touch(chart, MotionEvent.ACTION_MOVE, 0, -100, 400, 300);
        touch(chart, MotionEvent.ACTION_MOVE, -100, -200, 500, 400);

        assertTrue(chart.scaledWidth > 600);
        // The points spread over the scaled width.
        assertEquals(chart.scaledWidth, series.getPoints().get(4).getPosition().getX(), 0.01);
    }
}

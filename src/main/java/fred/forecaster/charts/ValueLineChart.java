package fred.forecaster.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import fred.forecaster.R;
import fred.forecaster.charts.model.ChartValue;
import fred.forecaster.charts.model.Coordinate;
import fred.forecaster.charts.model.DataPoint;
import fred.forecaster.charts.model.DataSeries;
import fred.forecaster.tools.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Line chart of one or more series, spread evenly over the width from the first point to the
 * last, with the lowest value at the bottom and the highest at the top. Flagged (padding) points
 * keep their slot but are not drawn. A pinch zooms and pans it horizontally.
 */
public class ValueLineChart extends View {
    protected final int labelSize = 12;
    protected float lineWidth = ViewUtils.dpToPx(2);
    protected float labelSpacing = ViewUtils.dpToPx(4);
    protected Paint linePaint;
    protected Paint fillPaint;
    Paint labelPaint;
    protected float labelHeight;
    /**
     * The area the values span; the rest of the height keeps room for a label above and below.
     */
    protected float top;
    protected float bottom;

    List<DataSeries> series = new ArrayList<>();
    /**
     * Stops sorted by position, from the bottom (0) to the top (1). Null draws no fill.
     */
    List<ChartValue> gradient;
    /**
     * The highest and lowest point of the first series, labelled with their values. Null when the
     * first series carries labels of its own.
     */
    List<DataPoint> selection;

    boolean zoomed = false;
    Matrix zoomMatrix = new Matrix();
    float[] matrixValues = new float[9];
    float chartWidth;
    /**
     * chartWidth times the zoom; points are laid out over it and shifted by the zoom's translation.
     */
    float scaledWidth;
    ScaleGestureDetector scaleDetector;
    Path fillPath = new Path();
    RectF pathBounds = new RectF();

    public ValueLineChart(Context context) {
        super(context);
        initialize();
    }

    public ValueLineChart(Context context, AttributeSet attributes) {
        super(context, attributes);
        initialize();
    }

    private void initialize() {
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setColor(getResources().getColor(R.color.label_color));
        labelPaint.setTextSize(ViewUtils.spToPx(labelSize));
        labelHeight = ViewUtils.measureTextHeight(labelPaint, null);

        updateMatrixValues();
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener(this));
    }

    /**
     * Removes every series and undoes the zoom. The gradient stays.
     */
    public void clearChart() {
        series.clear();
        selection = null;
        zoomed = false;
        zoomMatrix.reset();
        updateMatrixValues();
        redraw();
    }

    /**
     * A first series made with new DataPoint(value) has no labels of its own (each label is just
     * the value), so only its highest and lowest points, the ends left out as DayView$Details
     * does, show their labels, which DayView$Details sets to the temperature in the chosen units.
     * Any other first series shows its points' labels while zoomed, where they fit.
     */
    public void addSeries(DataSeries dataSeries) {
        series.add(dataSeries);
        if (series.size() == 1 && labelledByValue(dataSeries)) {
            selection = Arrays.asList(dataSeries.findMaxPoint(false, false), dataSeries.findMinPoint(false, false));
        }
        layoutChart();
        redraw();
    }

    private static boolean labelledByValue(DataSeries dataSeries) {
        for (DataPoint point : dataSeries.getPoints()) {
            if (!point.isFlagged() && point.getLabel().equals(point.getValue() + "")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each stop is a ChartValue(color, position, 0), position 0 at the bottom of the values and 1
     * at the top. Each series is filled down to the bottom with it.
     */
    public void setGradient(List<ChartValue> values) {
        gradient = new ArrayList<>(values);
        Collections.sort(gradient, new Comparator<ChartValue>() {
            @Override
            public int compare(ChartValue a, ChartValue b) {
                return Float.compare(a.getValue(), b.getValue());
            }
        });
        updateGradient();
        redraw();
    }

    private void updateGradient() {
        if (gradient == null) {
            return;
        }
        int[] colors = new int[gradient.size()];
        float[] positions = new float[gradient.size()];
        for (int i = 0; i < gradient.size(); i++) {
            // ChartValue keeps the colour in its index.
            colors[i] = gradient.get(i).getIndex();
            positions[i] = gradient.get(i).getValue();
        }
        fillPaint.setShader(new LinearGradient(0, bottom, 0, top, colors, positions, Shader.TileMode.CLAMP));
    }

    void updateMatrixValues() {
        zoomMatrix.getValues(matrixValues);
    }

    /**
     * Lays every point out over the given width: its position, its bounds (its slot, halfway to
     * each neighbour) and the series' path. Labels are placed separately.
     */
    void setScaledWidth(float width) {
        scaledWidth = width;
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (DataSeries dataSeries : series) {
            for (DataPoint point : dataSeries.getPoints()) {
                if (!point.isFlagged()) {
                    min = Math.min(min, point.getValue());
                    max = Math.max(max, point.getValue());
                }
            }
        }
        // A flat series is drawn along the bottom.
        float range = max > min ? max - min : 1;

        for (DataSeries dataSeries : series) {
            List<DataPoint> points = dataSeries.getPoints();
            float step = width / (points.size() - 1);
            Path path = dataSeries.getPath();
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                DataPoint point = points.get(i);
                if (point.isFlagged()) {
                    continue;
                }
                float x = i * step;
                float y = bottom - (point.getValue() - min) / range * (bottom - top);
                point.setPosition(new Coordinate(x, y));
                point.setBounds(new RectF(x - step / 2, y, x + step / 2, y));
                if (path.isEmpty()) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
        }
    }

    /**
     * The first series' own labels are placed only while zoomed: unzoomed, the timeline under the
     * chart already labels its points.
     */
    boolean shouldPlaceLabels() {
        return zoomed && selection == null && !series.isEmpty();
    }

    /**
     * The value labels always show: each is centred on its point, kept inside the chart.
     */
    void updateSelection() {
        for (DataPoint point : selection) {
            float labelWidth = ViewUtils.measureTextBounds(labelPaint, point.getLabel()).width();
            float left = point.getPosition().getX() - labelWidth / 2;
            point.setIndex((int) Math.max(0, Math.min(left, scaledWidth - labelWidth)));
            point.setHighlighted(true);
        }
    }

    void redraw() {
        invalidate();
    }

    /**
     * Does over the current size and zoom what ScaleListener does after each step of a pinch.
     */
    private void layoutChart() {
        setScaledWidth(chartWidth * ViewUtils.getScaleX(matrixValues));
        if (shouldPlaceLabels()) {
            ViewUtils.placeLabels(series.get(0).getPoints(), 0, scaledWidth, labelPaint);
        }
        if (selection != null) {
            updateSelection();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.translate(ViewUtils.getTranslateX(matrixValues), 0);
        for (DataSeries dataSeries : series) {
            if (gradient != null) {
                fillPath.set(dataSeries.getPath());
                fillPath.computeBounds(pathBounds, true);
                fillPath.lineTo(pathBounds.right, bottom);
                fillPath.lineTo(pathBounds.left, bottom);
                fillPath.close();
                canvas.drawPath(fillPath, fillPaint);
            }
            linePaint.setColor(dataSeries.getId());
            canvas.drawPath(dataSeries.getPath(), linePaint);
        }

        // Labels go above their points, but the lowest value's goes below it. placeLabels and
        // updateSelection set the highlighted ones and their left edge (the index).
        if (!series.isEmpty()) {
            for (DataPoint point : series.get(0).getPoints()) {
                if (!point.isFlagged() && point.isHighlighted()) {
                    float y = point.getPosition().getY();
                    y = selection != null && point == selection.get(1) ? y + labelSpacing + labelHeight : y - labelSpacing;
                    canvas.drawText(point.getLabel(), point.getIndex(), y, labelPaint);
                }
            }
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger starts a pinch, which the scrolling parent must not take over.
        if (event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return scaleDetector.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        chartWidth = w;
        top = labelHeight + labelSpacing * 2;
        bottom = h - top;
        updateGradient();
        layoutChart();
    }

}

/*
 * Turns pinch gestures into chart zoom: each onScale builds a step transform that scales about the
 * gesture focus and pans by how far the focus moved since the last step. It folds that transform
 * into the chart's zoomMatrix, then updates the chart's scaled width, labels, selection and
 * drawing.
 */
package fred.forecaster.charts;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import fred.forecaster.charts.compat.SpanCompat;
import fred.forecaster.tools.ViewUtils;

class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    final ValueLineChart chart;
    /**
     * Seeded in onScaleBegin, so the first pan shift counts from where the pinch started.
     */
    float lastFocusX, lastFocusY;

    ScaleListener(ValueLineChart chart) {
        super();
        this.chart = chart;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        lastFocusX = detector.getFocusX();
        lastFocusY = detector.getFocusY();
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        chart.zoomed = true;
        Matrix transformationMatrix = new Matrix();
        float focusX = detector.getFocusX();
        float focusY = detector.getFocusY();

        // Returning true below makes the detector take this span as the next previous one, so each
        // ratio is a per-step factor, e.g. 220 over 200 gives 1.1.
        float scaleFactorX = SpanCompat.getSpanX(detector) / SpanCompat.getPreviousSpanX(detector);
        float scaleFactorY = SpanCompat.getSpanY(detector) / SpanCompat.getPreviousSpanY(detector);

        transformationMatrix.postTranslate(-focusX, -focusY);
        transformationMatrix.postScale(scaleFactorX, scaleFactorY);

        float focusShiftX = focusX - lastFocusX;
        float focusShiftY = focusY - lastFocusY;
        // Example: the focus moved from 100 to 110, so a point at 110 goes to 0, scales to 0, then
        // lands at 120, moving 10 with the fingers.
        transformationMatrix.postTranslate(focusX + focusShiftX, focusY + focusShiftY);
        chart.zoomMatrix.postConcat(transformationMatrix);
        // Runs before the two reads of matrixValues below, so they see the zoomMatrix just
        // changed.
        chart.updateMatrixValues();
        chart.setScaledWidth(chart.chartWidth * chart.matrixValues[0]);
        if (chart.shouldPlaceLabels()) {
            ViewUtils.placeLabels(chart.series.get(0).getPoints(), 0, chart.chartWidth * chart.matrixValues[0], chart.labelPaint);
        }
        lastFocusX = focusX;
        lastFocusY = focusY;
        if (chart.selection != null) {
            chart.updateSelection();
        }
        chart.redraw();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
    }
}

/*
 * Expand animation for StackedBarChart: each frame shrinks the bar inset from padding to zero and
 * writes the label alpha into the chart, then invalidates it.
 */
package fred.forecaster.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class ExpandAnimation extends Animation {
    final StackedBarChart chart;

    ExpandAnimation(StackedBarChart chart) {
        this.chart = chart;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        chart.animatedInset = chart.padding - (chart.padding * interpolatedTime);
        // Alpha climbs from 0 to fadeAlpha, which is 227 by default.
        chart.labelPaint.setAlpha((int) (chart.fadeAlpha * interpolatedTime));
        chart.invalidate();
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}

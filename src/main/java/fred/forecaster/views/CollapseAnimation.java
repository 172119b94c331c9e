/*
 * Collapse animation for StackedBarChart: each frame writes the bar inset and label alpha straight
 * into the chart's fields and invalidates it, so onDraw draws the new values.
 */
package fred.forecaster.views;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class CollapseAnimation extends Animation {
    final StackedBarChart chart;

    CollapseAnimation(StackedBarChart chart) {
        this.chart = chart;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        chart.animatedInset = chart.padding * interpolatedTime;
        // With the default fadeAlpha of 227, alpha falls from 255 to 28.
        chart.labelPaint.setAlpha(255 - (int) (chart.fadeAlpha * interpolatedTime));
        chart.invalidate();
    }

    @Override
    public boolean willChangeBounds() {
        return false;
    }
}

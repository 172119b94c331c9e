/*
 * Animator listener that waits for an animation to finish and then tells the given DayView$Details
 * to hide its charts.
 */
package fred.forecaster.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class DetailsAnimatorListener extends AnimatorListenerAdapter {
    final DayView$Details details;

    DetailsAnimatorListener(DayView$Details details) {
        this.details = details;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        details.hideCharts();
    }
}

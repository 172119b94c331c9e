/*
 * Writes each animated integer into the view's layout height and requests a layout so the size
 * takes effect; the view must already have layout params.
 */
package fred.forecaster.tools;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    HeightUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (Integer) valueAnimator.getAnimatedValue();
        view.requestLayout();
    }
}

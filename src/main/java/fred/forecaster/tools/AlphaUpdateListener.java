/*
 * Copies each animated float value into the view's alpha; the cast requires a float animator such
 * as the one from AnimationHelper.createFadeAnimator.
 */
package fred.forecaster.tools;

import android.animation.ValueAnimator;
import android.view.View;

final class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final View view;

    AlphaUpdateListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        view.setAlpha((Float) valueAnimator.getAnimatedValue());
    }
}

/*
 * Builds, but doesn't start, the animators for expanding, fading and flipping views; callers call
 * start() on the result.
 */
package fred.forecaster.tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class AnimationHelper {

    /**
     * The height moves from start to end pixels through HeightUpdateListener, after a 60 ms delay,
     * over 200 ms, decelerating.
     */
    public static ValueAnimator createHeightAnimator(int start, int end, View view) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);


        animator.addUpdateListener(new HeightUpdateListener(view));
        animator.setStartDelay(60);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        return animator;
    }

    public static ValueAnimator createFadeAnimator(View view) {
        ValueAnimator animator = ValueAnimator.ofFloat(1, 0);


        animator.addUpdateListener(new AlphaUpdateListener(view));
        animator.setInterpolator(new DecelerateInterpolator());

        animator.setDuration(400);
        return animator;
    }

    public static ObjectAnimator createRotateAnimator(View target) {
        ObjectAnimator animation;
        // The turn goes toward 180 only from exactly 0; any other angle, say 90, snaps to 180 and
        // turns back to 0, so repeated calls toggle the view.
        if (target.getRotation() == 0.0f) {
            animation = ObjectAnimator.ofFloat(target, "rotation", 0f, 180f);

        } else {
            animation = ObjectAnimator.ofFloat(target, "rotation", 180f, 0f);

        }
        animation.setDuration(200);

        return animation;
    }
}

package fred.forecaster.charts.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

/**
 * Per-axis spans only exist from API 11. Older devices get the combined span for both axes, so
 * zoom stays uniform there.
 */
public class SpanCompat {

    /**
     * The SDK check guards the newer call, and TargetApi silences lint for it.
     */
    @TargetApi(11)
    public static float getSpanX(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= 11 ? detector.getCurrentSpanX() : detector.getCurrentSpan());
    }

    @TargetApi(11)
    public static float getSpanY(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= 11 ? detector.getCurrentSpanY() : detector.getCurrentSpan());
    }

    @TargetApi(11)
    public static float getPreviousSpanX(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= 11 ? detector.getPreviousSpanX() : detector.getPreviousSpan());
    }

    @TargetApi(11)
    public static float getPreviousSpanY(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= 11 ? detector.getPreviousSpanY() : detector.getPreviousSpan());
    }

}

/*
 * Reads a ScaleGestureDetector's current and previous spans per axis. From Honeycomb on it uses
 * the separate x and y spans; on older versions it uses the single combined span, so both axes get
 * the same value and zoom stays uniform.
 */
package fred.forecaster.charts.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ScaleGestureDetector;

public class SpanCompat {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getSpanX(ScaleGestureDetector detector) {
        // The current and previous getters fall back the same way, so a ratio of current to
        // previous never mixes a per-axis span with a combined one.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? detector.getCurrentSpanX() : detector.getCurrentSpan());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getSpanY(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? detector.getCurrentSpanY() : detector.getCurrentSpan());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getPreviousSpanX(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? detector.getPreviousSpanX() : detector.getPreviousSpan());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static float getPreviousSpanY(ScaleGestureDetector detector) {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? detector.getPreviousSpanY() : detector.getPreviousSpan());
    }

}

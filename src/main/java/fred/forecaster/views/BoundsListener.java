/*
 * Single-method callback that hands implementers a Rect describing changed bounds.
 */
package fred.forecaster.views;

import android.graphics.Rect;

public interface BoundsListener {
    void onBoundsChanged(Rect bounds);
}

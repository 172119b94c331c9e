/*
 * Linear container for DayView rows that collapses the others when one opens. When a child DayView
 * calls onAction as it begins to expand, each child DayView still marked expanded is collapsed.
 * Children that are not DayViews are skipped.
 */
package fred.forecaster.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Special view for handling close animations for the
 * appropriate DayView.
 */
public class DayViewLayout extends LinearLayout implements ActionListener {

    public DayViewLayout(Context context) {
        super(context);
    }

    public DayViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayViewLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAction() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DayView) {
                DayView dayView = (DayView) getChildAt(i);
                if (dayView.isExpanded()) {
                    dayView.collapse();
                }
            }
        }
    }
}

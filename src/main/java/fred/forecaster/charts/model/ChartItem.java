/*
 * Base state for a chart element: a label, highlight and flagged states, a position index and
 * drawing bounds, each held in a plain field with a getter and setter. DataPoint uses the flag to
 * mark an item that has no value.
 */
package fred.forecaster.charts.model;

import android.graphics.Rect;
import android.graphics.RectF;

public abstract class ChartItem {
    protected String label;
    protected boolean highlighted;
    private RectF bounds;
    private Rect clipRect;
    private int index;
    private boolean flagged = false;

    protected ChartItem (String label) {
        this.label = label;
    }

    protected ChartItem() {}

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean h) {
        highlighted = h;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int i) {
        index = i;
    }

    public RectF getBounds() {
        return bounds;
    }

    /**
     * Stores the given RectF reference itself, so later changes to that object show through
     * getBounds.
     */
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    public void setClipRect(Rect clipRect) {
        this.clipRect = clipRect;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean f) {
        flagged = f;
    }
}

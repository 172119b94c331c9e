/*
 * Holds one chart value with its index, a color and a display size that is converted from dp to
 * pixels once, when the object is built.
 */
package fred.forecaster.charts.model;

import fred.forecaster.tools.ViewUtils;

public class ChartValue {
    private int index, color;
    private float value, displayValue;
    private String label = "";

    public ChartValue(int index, float value, float displayValue) {
        this.index = index;
        this.value = value;
        // set display value from DP to PX
        this.displayValue = ViewUtils.dpToPx(displayValue);
    }

    public int getIndex() {
        return index;
    }

    public float getValue() {
        return value;
    }

    /**
     * Stays 0 until setColor is called.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Already in pixels, so callers must not convert it again.
     */
    public float getDisplayValue() {
        return displayValue;
    }

    public String getLabel() {
        return label;
    }
}

package fred.forecaster.chart;

/**
 * One segment of a StackedBarChart: its share of the bar (value), an optional label and a fill
 * colour. A segment with no colour keeps -1, which the chart draws as an outline only.
 */
public class BarSegment {
    private int value;
    public String label;
    private int color = -1;
    private boolean divider;

    public BarSegment() {
    }

    public BarSegment(int value) {
        this.value = value;
    }

    public BarSegment(int value, String label, int color) {
        this.value = value;
        this.label = label;
        this.color = color;
    }

    /**
     * The duration is the segment's value, for example seconds of a day.
     */
    public void setDuration(int duration) {
        this.value = duration;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public String getLabel() {
        return label;
    }

    public boolean hasLabel() {
        return label != null;
    }

    /**
     * Nothing sets a divider yet, so this stays false.
     */
    public boolean hasDivider() {
        return divider;
    }
}

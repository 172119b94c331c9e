/*
 * A chart item with a float value and a position, where the flag marks a point with no value yet:
 * the no-argument constructor sets it and setValue clears it.
 */
package fred.forecaster.charts.model;

public class DataPoint extends ChartItem implements Comparable {
    private float value;
    private Coordinate position;

    public DataPoint(String label, float value) {
        super(label);
        setValue(value);
    }

    public DataPoint(float value) {
        // The label is the value's text form, e.g. 2.5f gives "2.5".
        super(value + "");
        setValue(value);
    }

    public DataPoint() {
        super("");
        setFlagged(true);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
        this.setFlagged(false);
    }

    public Coordinate getPosition() {
        return position;
    }

    public void setPosition(Coordinate position) {
        this.position = position;
    }

    @Override
    public int compareTo(Object another) {
        // Orders by value only; an argument that is not a DataPoint throws ClassCastException.
        DataPoint obj = (DataPoint)another;
        return value > obj.getValue() ? 1 : value == obj.getValue() ? 0 : -1;
    }
}

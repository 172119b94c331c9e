/*
 * Mutable x, y pair of floats used as a DataPoint's position; the no-argument constructor leaves
 * both at 0.
 */
package fred.forecaster.charts.model;

public class Coordinate {
    private float x;
    private float y;

    public Coordinate(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Coordinate() {}

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

}

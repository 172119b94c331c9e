/*
 * Ordered list of DataPoints with a drawing Path, id, baseline and visibility, plus scans for the
 * highest and lowest point that can leave out the first or last point.
 */
package fred.forecaster.charts.model;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class DataSeries {
    private List<DataPoint> points = new ArrayList<>();
    private boolean visible;
    private Path path = new Path();
    private int id;
    private float baseline;

    public void addPoint(DataPoint p) {
        points.add(p);
    }

    public List<DataPoint> getPoints() {
        return points;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public float getBaseline() {
        return baseline;
    }

    public void setBaseline(float baseline) {
        this.baseline = baseline;
    }


    /**
     * @return the point with the highest y-value
     */
    public DataPoint findMaxPoint (boolean startFlagged, boolean endFlagged) {
        // Seeded with the second point when the first is excluded, so that case needs at least two
        // points; an empty list always throws.
        DataPoint m = points.get(startFlagged ? 0 : 1);
        for (int i = 0; i < points.size(); i++) {
            // Index 0 counts only if startFlagged and the last index only if endFlagged; a
            // strictly higher value wins, or any counted point when the current pick is flagged,
            // so ties keep the earlier point. Example: 5,3,9,2 with both false gives 9.
            m = (i == 0 && !startFlagged ? m : i == points.size() - 1 && !endFlagged ? m :
                        points.get(i).getValue() > m.getValue() || m.isFlagged() ?
                                points.get(i) : m);
        }
        return m;
    }
    /**
     * @return the point with the lowest y-value
     */
    public DataPoint findMinPoint(boolean startFlagged, boolean endFlagged) {
        DataPoint m = null;
        for (int i = 0; i < points.size(); i++) {
            // Uses the same skipping; a null or flagged pick takes the next counted point, and
            // null comes back if nothing is counted. Example: 5,3,9,2 with startFlagged true and
            // endFlagged false gives 3.
            m = (i == 0 && !startFlagged ? m : i == points.size() - 1 && !endFlagged ? m :
                    m == null || m.isFlagged() ?
                    points.get(i) : points.get(i).getValue() < m.getValue() ?
                            points.get(i) : m);
        }
        return m;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

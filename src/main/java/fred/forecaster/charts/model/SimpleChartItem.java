/*
 * Concrete ChartItem that adds nothing, so the base state can be instantiated directly.
 */
package fred.forecaster.charts.model;

public class SimpleChartItem extends ChartItem {
}

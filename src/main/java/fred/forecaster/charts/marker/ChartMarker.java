/*
 * Declares no methods, so implementing it adds no behavior.
 */
package fred.forecaster.charts.marker;

public interface ChartMarker {
}

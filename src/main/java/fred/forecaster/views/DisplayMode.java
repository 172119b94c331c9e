/*
 * Two drawing modes; StackedBarChart draws segment labels only outside COMPACT.
 */
package fred.forecaster.views;

public enum DisplayMode {
    COMPACT,
    EXPANDED
}

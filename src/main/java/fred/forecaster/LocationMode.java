/*
 * Two location modes, LOCATION and DEFAULT, with no extra data.
 */
package fred.forecaster;

public enum LocationMode {
    LOCATION,
    DEFAULT
}

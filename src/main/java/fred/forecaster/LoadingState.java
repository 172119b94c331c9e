/*
 * Five loading states: three in-progress stages, plus COMPLETE and STOPPED.
 */
package fred.forecaster;

public enum LoadingState {
    SEARCHING_LOCATION,
    RESOLVING_LOCATION,
    LOADING_WEATHER,
    COMPLETE,
    STOPPED
}

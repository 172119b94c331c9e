/*
 * Callback with two outcomes, onSuccess or onFailure, neither carrying any data.
 */
package fred.forecaster;

public interface LoadCallback {
    void onSuccess();

    void onFailure();
}

/*
 * Declares a single no-argument callback that implementers run when notified.
 */
package fred.forecaster.views;

public interface ActionListener {
    void onAction();
}

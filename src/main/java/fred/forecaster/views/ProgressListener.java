/*
 * Single callback that receives a float progress value when reported.
 */
package fred.forecaster.views;

public interface ProgressListener {
    void onProgress(float progress);
}

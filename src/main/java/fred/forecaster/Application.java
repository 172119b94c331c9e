/*
 * Initialises the preference store with the application context when the app process starts.
 */
package fred.forecaster;

public class Application extends android.app.Application {
    @Override
    public void onCreate() {
        super.onCreate();
        Prefs.initWithContext(this);
    }
}

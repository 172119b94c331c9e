/*
 * Base activity that applies the dark-theme preference: in onCreate by resetting the theme in
 * place before subclasses build views, and in onStart by recreating the activity if the preference
 * changed while it was stopped.
 */
package fred.forecaster.tools;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class DayNightAppCompatActivity extends AppCompatActivity {

    protected DayNightHelper dayNightHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dayNightHelper = new DayNightHelper(this);
        dayNightHelper.updateTheme(false);

            }

    @Override
    protected void onStart() {
        super.onStart();
        dayNightHelper.updateTheme(true);
    }


}

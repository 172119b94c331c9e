/*
 * Keeps an activity's night-mode configuration and theme in step with the DarkThemePrefs setting.
 * The helper records which mode the activity was built with, and updateTheme acts only when the
 * preference differs from it. It then rewrites the night bits of the app resources' configuration
 * and either recreates the activity or reapplies AppTheme in place.
 */
package fred.forecaster.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import fred.forecaster.DarkThemePrefs;
import fred.forecaster.R;

import java.lang.ref.WeakReference;

public class DayNightHelper {

    private boolean nightApplied;
    /**
     * Held weakly so the helper doesn't keep its activity alive; updateTheme throws
     * IllegalStateException if the activity is gone when a change is needed.
     */
    WeakReference<Activity> activityRef;

    public DayNightHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
        nightApplied = isNightMode(activity);
    }

    public void updateTheme(boolean useRecreation) {

        if (DarkThemePrefs.getUseDarkTheme() != nightApplied) {
            Activity activity = activityRef.get();
            if(activity == null){
                throw new IllegalStateException("Activity went away?");
            }

            syncNightMode(activity);
            // Recorded before recreating, so a repeat call with an unchanged preference does
            // nothing.
            nightApplied = DarkThemePrefs.getUseDarkTheme();
            if (useRecreation) {
                activity.recreate();

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    activity.setTheme(0);
                }
                activity.setTheme(R.style.AppTheme);
            }
        }

    }

    public static boolean isNightMode(Context context) {

        return (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_YES) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static void setNightMode(boolean nightMode, Context context) {
        int nightModeBit = Configuration.UI_MODE_NIGHT_YES;
        if (!nightMode) {
            nightModeBit = Configuration.UI_MODE_NIGHT_NO;
        }
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // Only the night bits change; the UI mode type bits in the same field are kept.
        config.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
        //Clear mode and apply
        config.uiMode |= nightModeBit;
        context.getResources().updateConfiguration(config, null);
    }

    public static void syncNightMode(Context context) {
        //Make sure app theme matches preference setting
        if (DarkThemePrefs.getUseDarkTheme() != isNightMode(context)) {

            setNightMode(DarkThemePrefs.getUseDarkTheme(), context);
        }
    }
}

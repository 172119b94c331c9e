/*
 * Maps a Google Play services error code to the string resource that explains it to the user, for
 * LocationFinder connection failures and PlacesResultListener lookup failures.
 */
package fred.forecaster.tools;

import com.google.android.gms.common.ConnectionResult;

import fred.forecaster.R;

public class PlayServicesErrors {
    public static int getErrorResId(int errorCode) {
        int errorResId;
        switch (errorCode) {
            case ConnectionResult.API_UNAVAILABLE:
                errorResId = R.string.API_UNAVAILABLE_error;
                break;
            case ConnectionResult.INTERNAL_ERROR:
                errorResId = R.string.INTERNAL_ERROR_error;
                break;
            case ConnectionResult.INVALID_ACCOUNT:
                errorResId = R.string.INVALID_ACCOUNT_error;
                break;
            case ConnectionResult.NETWORK_ERROR:
                errorResId = R.string.NETWORK_ERROR_error;
                break;
            case ConnectionResult.SERVICE_DISABLED:
                errorResId = R.string.SERVICE_DISABLED_error;
                break;
            case ConnectionResult.SERVICE_MISSING:
                errorResId = R.string.SERVICE_MISSING_error;
                break;
            case ConnectionResult.SERVICE_UPDATING:
                errorResId = R.string.SERVICE_UPDATING_error;
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                errorResId = R.string.SERVICE_VERSION_UPDATE_REQUIRED_error;
                break;
            // TIMEOUT falls through, so it and INTERRUPTED share TIMEOUT_error.
            case ConnectionResult.TIMEOUT:
                //pass through
            case ConnectionResult.INTERRUPTED:
                errorResId = R.string.TIMEOUT_error;
                break;
            // Any code not listed, SUCCESS included, gets the generic message, so every path
            // returns a resource id.
            default:
                errorResId = R.string.default_play_services_error;
                break;
        }
        return errorResId;
    }
}

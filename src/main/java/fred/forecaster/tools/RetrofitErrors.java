/*
 * Turns a failed Retrofit weather request into a user-facing string resource id, chosen by error
 * kind.
 */
package fred.forecaster.tools;

import com.google.firebase.crash.FirebaseCrash;

import fred.forecaster.R;

import retrofit.RetrofitError;

public class RetrofitErrors {
    public static int getErrorResId(RetrofitError retrofitError) {
        int errorId;
        switch (retrofitError.getKind()) {
            // Unreadable responses and unexpected failures are also reported to Firebase Crash;
            // HTTP and network errors only get a message.
            case CONVERSION:
                FirebaseCrash.report(retrofitError);
                errorId = R.string.odd_weather_response_error;
                break;
            case HTTP:
                errorId = R.string.weather_server_broken_error;
                break;
            case NETWORK:
                errorId = R.string.network_error;
                break;
            case UNEXPECTED: //pass through
            default:
                FirebaseCrash.report(retrofitError);
                errorId = R.string.default_retrofit_error;
                break;
        }
        return errorId;
    }
}

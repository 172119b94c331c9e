package fred.forecaster;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.crash.FirebaseCrash;

/**
 * Ad callbacks for ForecastFragment's adView. A loaded ad makes the view visible, and a failed
 * load hides it and may log to Firebase Crash. The opened, left-application and closed events do
 * nothing.
 */
class ForecastAdListener extends AdListener {
    final ForecastFragment fragment;

    ForecastAdListener(ForecastFragment forecastFragment) {
        fragment = forecastFragment;
    }

    @Override
    public void onAdLoaded() {
        // If the load finishes while the fragment is not resumed, the view's visibility is left as
        // it was.
        if (fragment.isResumed()) {
            fragment.adView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLeftApplication() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        // Every failure hides the ad view. Only the internal, invalid request and network codes are
        // reported, and others are ignored.
        fragment.adView.setVisibility(View.GONE);
        switch (errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                FirebaseCrash.log("Ad failed to load: Something happened internally; for instance, an invalid response was received from the ad server.");
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                FirebaseCrash.log("Ad failed to load: The ad request was invalid; for instance, the ad unit ID was incorrect.");
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                FirebaseCrash.log("Ad failed to load: The ad request was unsuccessful due to network connectivity.");
                break;
            default:
                break;
        }
    }

    @Override
    public void onAdClosed() {
    }
}

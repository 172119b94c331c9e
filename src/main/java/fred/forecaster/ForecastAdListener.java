package fred.forecaster;

import android.view.View;

import com.google.firebase.crash.FirebaseCrash;

/**
 * Ad callbacks for the forecast fragment. They control the ad view's visibility.
 */
class ForecastAdListener extends com.google.android.gms.ads.a_2 {
    final ForecastFragment fragment;

    ForecastAdListener(ForecastFragment forecastFragment) {
        fragment = forecastFragment;
    }

    @Override
    public void a() {
        // Shows the ad only while the fragment is resumed. A load that finishes in the background
        // leaves the view as it was.
        if (fragment.isResumed()) {
            fragment.adView.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void b() {
    }

    @Override
    public void d() {
    }

    @Override
    public void a(int errorCode) {
        // Every failure hides the ad view. Only codes 0 to 2 are reported, and others are ignored.
        fragment.adView.setVisibility(View.GONE);
        switch (errorCode) {
            case 0:
                FirebaseCrash.log("Ad failed to load: Something happened internally; for instance, an invalid response was received from the ad server.");
                break;
            case 1:
                FirebaseCrash.log("Ad failed to load: The ad request was invalid; for instance, the ad unit ID was incorrect.");
                break;
            case 2:
                FirebaseCrash.log("Ad failed to load: The ad request was unsuccessful due to network connectivity.");
                break;
            default:
                break;
        }
    }

    @Override
    public void c() {
    }
}

/*
 * Runs a four-slide introduction, each slide a description string and image on the same background
 * colour with an empty title. The main activity opens when the user either skips or finishes. The
 * status bar, skip button and progress button are shown, and vibration is off.
 */
package fred.forecaster;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;

public class IntroActivity extends AppIntro{
    @Override
    public void init(Bundle savedInstanceState) {
        int mainColor = Color.parseColor("#2279BD");
        addSlide(AppIntroFragment.newInstance("", getString(R.string.slide_1_description), R.drawable.slide_1, mainColor));
        addSlide(AppIntroFragment.newInstance("", getString(R.string.slide_2_description), R.drawable.slide_2, mainColor));
        addSlide(AppIntroFragment.newInstance("", getString(R.string.slide_3_description), R.drawable.slide_3, mainColor));
        addSlide(AppIntroFragment.newInstance("", getString(R.string.slide_4_description), R.drawable.slide_4, mainColor));

        showStatusBar(true);
        showSkipButton(true);
        setProgressButtonEnabled(true);
        setVibrate(false);
    }

    /**
     * Shared by skip and done, so both exits lead to the same screen.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSkipPressed() {
        startMainActivity();
    }

    @Override
    public void onDonePressed() {
        startMainActivity();
    }

    /**
     * Both remaining hooks are left empty, so slide changes and next presses trigger nothing here.
     */
    @Override
    public void onSlideChanged() {
    }

    @Override
    public void onNextPressed() {
    }
}

package fred.forecaster;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.h;

public class IntroActivity extends AppIntro{
    @Override
    public void b(Bundle savedInstanceState) {
        int mainColor = Color.parseColor("#2279BD");
        b(h.a("", getString(R.string.slide_1_description), R.drawable.slide_1, mainColor));
        b(h.a("", getString(R.string.slide_2_description), R.drawable.slide_2, mainColor));
        b(h.a("", getString(R.string.slide_3_description), R.drawable.slide_3, mainColor));
        b(h.a("", getString(R.string.slide_4_description), R.drawable.slide_4, mainColor));

        d(true);
        b(true);
        c(true);
        e(false);
    }

    /**
     * Starts MainActivity without finishing this activity, so it stays on the back stack.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void k() {
        startMainActivity();
    }

    @Override
    public void m() {
        startMainActivity();
    }

    @Override
    public void n() {
    }

    @Override
    public void l() {
    }
}

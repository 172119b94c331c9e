package com.github.paolorotolo.appintro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AppIntro's intro activity: shows the slides added by b(Fragment) one at a time
 * above a bar with Skip, a progress text ("2 / 4"), Next and Done, all built in code.
 * Next goes to the following slide (calling l(), then n() once it shows); on the last slide Done
 * replaces Next and calls m(); Skip calls k(). The subclass adds its slides in b(Bundle), which
 * onCreate calls.
 * Display flags: b(show) shows the Skip button, c(show) shows the progress text, d(show) shows the
 * status bar, e(vibrate) gives haptic feedback on button taps. By default all are on but haptic
 * feedback.
 */
public abstract class AppIntro extends AppCompatActivity {
    /** Fixed, so that slides restored after a configuration change find their frame. */
    public static final int SLIDE_FRAME_ID = 0x00a1f001;
    private static final String STATE_POSITION = "appintro_position";

    private final List<Fragment> slides = new ArrayList<>();
    private int position;
    private boolean showSkip = true;
    private boolean showProgress = true;
    private boolean vibrate;

    Button skipButton;
    TextView progressText;
    Button nextButton;
    Button doneButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout frame = new FrameLayout(this);
        frame.setId(SLIDE_FRAME_ID);
        root.addView(frame, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        skipButton = button("Skip");
        progressText = new TextView(this);
        progressText.setGravity(android.view.Gravity.CENTER);
        nextButton = button("Next");
        doneButton = button("Done");
        bar.addView(skipButton);
        bar.addView(progressText, new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        bar.addView(nextButton);
        bar.addView(doneButton);
        root.addView(bar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        b(savedInstanceState);

        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(STATE_POSITION);
        }
        if (!slides.isEmpty()) {
            showSlide(position);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, position);
    }

    private Button button(String label) {
        Button button = new Button(this);
        button.setText(label);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onButton(view);
            }
        });
        return button;
    }

    private void onButton(View view) {
        if (vibrate) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (view == skipButton) {
            k();
        } else if (view == nextButton) {
            l();
            showSlide(position + 1);
            n();
        } else if (view == doneButton) {
            m();
        }
    }

    private void showSlide(int index) {
        position = index;
        getSupportFragmentManager().beginTransaction()
                .replace(SLIDE_FRAME_ID, slides.get(index))
                .commit();
        updateBar();
    }

    private void updateBar() {
        boolean last = position >= slides.size() - 1;
        skipButton.setVisibility(showSkip ? View.VISIBLE : View.GONE);
        progressText.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
        progressText.setText((position + 1) + " / " + slides.size());
        nextButton.setVisibility(last ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(last ? View.VISIBLE : View.GONE);
    }

    /** Adds a slide after the others. */
    public void b(Fragment slide) {
        slides.add(slide);
        updateBar();
    }

    /** Shows or hides the Skip button. */
    public void b(boolean show) {
        showSkip = show;
        updateBar();
    }

    /** Shows or hides the progress text. */
    public void c(boolean show) {
        showProgress = show;
        updateBar();
    }

    /** Shows or hides the status bar. */
    public void d(boolean show) {
        if (show) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Turns haptic feedback on button taps on or off. */
    public void e(boolean vibrate) {
        this.vibrate = vibrate;
    }

    /** Called from onCreate for the subclass to add its slides and set the flags. */
    public abstract void b(Bundle savedInstanceState);

    /** Skip was pressed. */
    public abstract void k();

    /** Next was pressed, before the following slide shows. */
    public abstract void l();

    /** Done was pressed on the last slide. */
    public abstract void m();

    /** The slide shown has changed (after Next). */
    public abstract void n();
}

/*
 * Compound view that shows a color swatch with a name and an explanation. It inflates its own
 * layout and binds its three child views. It then reads a color, a name and a text from styled
 * attributes and pushes them into the swatch and text views once, at construction.
 */
package fred.forecaster.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import fred.forecaster.R;
import fred.forecaster.StyleableAttrs;

public class ColorExplanation extends RelativeLayout {

    private int color;
    private String colorName;
    private String explanation;

    @Bind(R.id.color_name)
    TextView mColorNameView;
    @Bind(R.id.color_explanation)
    TextView mExplanationView;
    @Bind(R.id.color_drawable)
    ImageView mColorView;

    public ColorExplanation(Context context) {
        super(context);
        init(null, 0);
    }

    public ColorExplanation(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public ColorExplanation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Inflation and binding must run first, since refresh writes into the bound views.
     */
    private void init(AttributeSet attrs, int defStyle) {
        inflate(getContext(), R.layout.color_explanation, this);
        ButterKnife.bind(this);

        // Indexes 0, 1 and 2 are read as name, color and explanation. The color falls back to the
        // field's current value, which is still 0 here.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableAttrs.ColorExplanation, defStyle, 0);
        color = a.getColor(1, color);
        colorName = a.getString(0);
        explanation = a.getString(2);
        // The TypedArray is given back once all three values are read and must not be used
        // afterwards.
        a.recycle();

        refresh();
    }

    private void refresh(){
        // SRC_IN keeps the background drawable's shape and fills it with the color, so the swatch
        // keeps its outline whatever color is set.
        mColorView.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        mColorNameView.setText(colorName);
        mExplanationView.setText(explanation);
    }


}

package fred.forecaster.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

import fred.forecaster.StyleableAttrs;

/**
 * ImageView that tints its drawable from a ColorStateList attribute and follows drawable state.
 */
public class TintableImageView extends ImageView {
    private ColorStateList tint;

    public TintableImageView(Context context) {
        super(context);
    }

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTint(context, attrs, 0);
    }

    public TintableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTint(context, attrs, defStyleAttr);
    }

    /**
     * SRC_IN keeps only the drawable's shape, filled with the default tint colour. Without the
     * attribute the drawable keeps its own colours.
     */
    private void initTint(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.TintableImageView, defStyleAttr, 0);
        tint = a.getColorStateList(0);
        if (tint != null) {
            setColorFilter(tint.getDefaultColor(), PorterDuff.Mode.SRC_IN);
        }
        a.recycle();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // tint stays null with the one-argument constructor or without the tint attribute, and
        // stateless lists keep their initial colour.
        if (tint != null && tint.isStateful()) {
            applyTint();
        }
    }

    private void applyTint() {
        // A state missing from the list yields colour 0.
        setColorFilter(tint.getColorForState(getDrawableState(), 0));
    }
}

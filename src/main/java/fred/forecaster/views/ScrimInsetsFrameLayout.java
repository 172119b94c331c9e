/*
 * Frame layout that records the system window insets it receives. After drawing its children, it
 * paints a scrim drawable over the inset bands along its four edges. The scrim comes from a styled
 * attribute. Drawing stays off until insets arrive, and stays off after that if no scrim is set.
 * The drawable's callback points at this view only while the view is attached.
 */
package fred.forecaster.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fred.forecaster.StyleableAttrs;

/**
 * Implementation of a Frame layout that can draw
 * a Scrim around it's children.
 */
public class ScrimInsetsFrameLayout extends FrameLayout {

    private Drawable scrim;
    private Rect insets;
    /**
     * Reused for each edge so that draw allocates no new Rect per frame.
     */
    private Rect tempBounds = new Rect();

    private BoundsListener listener;

    public ScrimInsetsFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ScrimInsetsView,
                                                            defStyle, 0);
        if (a == null) {
            return;
        }

        scrim = a.getDrawable(0);
        a.recycle();
        // Drawing stays off until insets are known; fitSystemWindows turns it on only when a scrim
        // exists.
        setWillNotDraw(true);
    }


    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Stored as a copy so that later changes to the passed Rect do not alter the recorded
        // insets.
        this.insets = new Rect(insets);
        setWillNotDraw(scrim == null);
        ViewCompat.postInvalidateOnAnimation(this);

        if (listener != null) {
            listener.onBoundsChanged(insets);
        }
        // Returning true reports the insets as consumed, so they are not passed on to other views.
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (insets != null && scrim != null) {
            int sc = canvas.save();
            // Translating by the scroll offset keeps the bands on the visible edges when the
            // content is scrolled.
            canvas.translate(getScrollX(), getScrollY());

            // Top
            tempBounds.set(0, 0, width, insets.top);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Bottom
            tempBounds.set(0, height - insets.bottom, width, height);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Left
            tempBounds.set(0, insets.top, insets.left, height - insets.bottom);
            // The side bands span only y from insets.top to height - insets.bottom, so the corners
            // covered by the top and bottom bands are not painted twice. With height 1920, top 75
            // and bottom 144, that span runs from 75 to 1776.
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Right
            tempBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
            scrim.setBounds(tempBounds);
            scrim.draw(canvas);

            // Restores the canvas to its state before the translation.
            canvas.restoreToCount(sc);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (scrim != null) {
            // The callback lets a changing scrim request redraws of this view; it is cleared on
            // detach so the drawable no longer refers to the view.
            scrim.setCallback(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (scrim != null) {
            scrim.setCallback(null);
        }
    }
}

package fred.forecaster.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import fred.forecaster.R;
import fred.forecaster.tools.ViewUtils;

/**
 * Indeterminate progress indicator: an arc turning round the centre for as long as it is drawn.
 */
public class ProgressWheel extends View {
    protected final float barLength = 90;
    /**
     * Degrees turned per frame.
     */
    protected final float spinSpeed = 6;
    protected float barWidth = ViewUtils.dpToPx(3);
    protected Paint barPaint;
    RectF circleBounds = new RectF();
    /**
     * Where the arc starts, in degrees clockwise from the top.
     */
    float rotation = 0;

    public ProgressWheel(Context context) {
        super(context);
        initialize();
    }

    public ProgressWheel(Context context, AttributeSet attributes) {
        super(context, attributes);
        initialize();
    }

    private void initialize() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(getResources().getColor(R.color.colorAccent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angles start at 3 o'clock, so -90 puts rotation 0 at the top.
        canvas.drawArc(circleBounds, rotation - 90, barLength, false, barPaint);
        rotation = (rotation + spinSpeed) % 360;
        // Only a shown view is drawn, so the wheel stops turning when it is hidden and starts
        // again when setVisibility(VISIBLE) redraws it.
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The largest centred circle, inset so the stroke stays inside the view.
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2 + barWidth / 2;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2 + barWidth / 2;
        circleBounds.set(left, top, left + size - barWidth, top + size - barWidth);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        WheelSavedState state = new WheelSavedState(super.onSaveInstanceState());
        state.rotation = rotation;
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        WheelSavedState wheelState = (WheelSavedState) state;
        super.onRestoreInstanceState(wheelState.getSuperState());
        rotation = wheelState.rotation;
    }

    /**
     * Keeps the arc where it was, so a restored wheel turns on from the same angle.
     */
    static class WheelSavedState extends View.BaseSavedState {
        public static final Parcelable.Creator CREATOR = new WheelSavedStateCreator();
        float rotation;

        WheelSavedState(Parcelable superState) {
            super(superState);
        }

        WheelSavedState(Parcel in) {
            super(in);
            rotation = in.readFloat();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(rotation);
        }
    }
}

/*
 * Draws a time axis: the span from startTime to endTime in seconds is cut into timeStep slots.
 * Each inner slot boundary gets a short tick, and labels go every few slots so they do not
 * overlap, either as clock hours in the formatter's time zone or as minutes from the start. The
 * setters only store values; onDraw combines them with the width cached by onSizeChanged, and
 * onMeasure asks for a tick plus one label line.
 */
package fred.forecaster.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import fred.forecaster.R;
import fred.forecaster.StyleableAttrs;
import fred.forecaster.tools.ViewUtils;
import fred.forecaster.tools.WeatherFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class Timeline extends View {
    /**
     * Fallback sizes in sp for text and dp for margin and tick, used when the theme attributes are
     * absent.
     */
    protected final int defaultTextSize = 13;
    protected final int defaultLabelMargin = 4;
    protected final int defaultTickLength = 6;
    protected int labelColor;
    protected Paint labelPaint;
    protected float textSize;
    protected int width;
    protected int height;
    protected float labelMargin;
    /**
     * Half the sample label height, added as extra height in onMeasure.
     */
    protected int labelOffset;
    protected int tickLength;

    /**
     * Seconds; the defaults give one day in one-hour steps.
     */
    long startTime = 0;
    long endTime = WeatherFormat.secondsPerDay;
    long timeStep = 3600;
    boolean useRelativeTime = false;

    SimpleDateFormat formatter;
    Rect labelBounds = new Rect();

    /**
     * Without attributes, textSize, labelColor, labelMargin and tickLength stay 0.
     */
    public Timeline(Context context) {
        super(context);
        initialize();
    }

    public Timeline(Context context, AttributeSet attributes) {
        super(context, attributes);
        // Indices 0 to 3 address the Timeline styleable array.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributes, StyleableAttrs.Timeline, 0, 0);

        try {
            textSize = a.getDimension(2, ViewUtils.spToPx(defaultTextSize));
            labelColor = a.getColor(3, getResources().getColor(R.color.label_color));
            labelMargin = a.getDimension(1, ViewUtils.dpToPx(defaultLabelMargin));
            tickLength = (int) a.getDimension(0, ViewUtils.dpToPx(defaultTickLength));
        } finally {
            a.recycle();
        }

        // Runs after the attributes are read because the paint uses them.
        initialize();
    }

    private void initialize() {
        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(labelColor);
        labelPaint.setTextSize(textSize);
        // Every label is spaced and sized as if it were this sample.
        labelPaint.getTextBounds("00:00", 0, "00:00".length(), labelBounds);

        labelOffset = labelBounds.height() / 2;

        formatter = WeatherFormat.getHourFormat(getContext());
    }

    /**
     * Affects only absolute clock labels.
     */
    public void setTimeZone(TimeZone timeZone) {
        formatter.setTimeZone(timeZone);
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMinTimeStep(long timeStep) {
        this.timeStep = timeStep;
    }

    /**
     * Relative labels count from zero, so startTime is reset and the slot count becomes endTime /
     * timeStep.
     */
    public void setUseRelativeTimeStrings(boolean useRelativeTimeStrings) {
        this.useRelativeTime = useRelativeTimeStrings;
        this.startTime = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Whole steps only: 86400 s at 3600 s gives 24 slots, and any remainder is dropped.
        int slotCount = (int) ((endTime - startTime) / timeStep);
        float slotSize = width / (float) slotCount;
        // At least one slot per label, also when the range holds no whole step or labels have no size.
        int labelSlotCount = Math.max(1, (int) Math.ceil((labelBounds.width() + labelMargin * 2) / slotSize));
        // With 24 slots and 5 slots per label, offset 4 puts labels at slots 6, 11, 16 and 21.
        // With 2 slots per label, offset 0 gives 1, 3, ... 23.
        int offset = slotCount % labelSlotCount;

        // Half-length ticks on inner boundaries only; labelled slots get a full tick below.
        for (int i = 1; i < slotCount; i++) {
            canvas.drawLine(i * slotSize, 0, i * slotSize, tickLength / 2, labelPaint);
        }

        for (int i = labelSlotCount / 2 + offset; i <= (slotCount - labelSlotCount / 2); i+= labelSlotCount) {
            String label;
            if (useRelativeTime) {
                // The division is on longs and truncates before Math.round, so a 90 s offset
                // yields 1 and 1800 s yields 30.
                label = String.format(getResources().getString(R.string.minute_format), Math.round(i * timeStep / 60));
            } else {
                // Seconds times 1000 gives the milliseconds Date expects.
                Date date = new Date((startTime + i * timeStep) * 1000);
                label = formatter.format(date).toLowerCase();
            }
            // labelBounds.top is negative, so subtracting it places the text top at tickLength +
            // labelMargin.
            canvas.drawText(label, i * slotSize, tickLength - labelBounds.top + labelMargin, labelPaint);
            canvas.drawLine(i * slotSize, 0, i * slotSize, tickLength, labelPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Redraws because slot size depends on width.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a 12 px tick and 20 px text: 10 + 20 + 12 = 42 px.
        final int originalHeight = labelOffset + labelBounds.height() + tickLength;

        // 100 px when width is unconstrained; AT_MOST caps it.
        int desiredWidth = 100;
        int desiredHeight = originalHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(desiredWidth, widthSize);
        } else {
            //Be whatever you want
            width = desiredWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(desiredHeight, heightSize);
        } else {
            //Be whatever you want
            height = desiredHeight;
        }

        setMeasuredDimension(width, height);
    }

}

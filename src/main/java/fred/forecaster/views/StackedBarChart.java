/*
 * Draws a horizontal bar split into segments whose widths are proportional to their values, with
 * rounded outer ends, optional dividers and, when expanded, centred labels. setSegments and
 * addSegment keep the total that onDraw divides by, and onSizeChanged caches the size onDraw
 * scales to. expand and collapse switch displayMode at once and start an animation that changes
 * animatedInset and the label alpha, so the bar height animates while label visibility flips
 * immediately.
 */
package fred.forecaster.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;

import fred.forecaster.R;
import fred.forecaster.StyleableAttrs;
import fred.forecaster.chart.BarSegment;
import fred.forecaster.tools.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class StackedBarChart extends View {
    /**
     * Default label text size in dp, used when the theme attribute is absent.
     */
    protected final int labelSize = 12;
    protected Paint borderPaint;
    protected Paint dividerPaint;
    protected Paint fillPaint;
    protected TextPaint labelPaint;
    protected float labelTextSize;

    /**
     * Vertical bar inset in compact mode; animatedInset moves between this value and zero.
     */
    protected float padding = ViewUtils.dpToPx(8);
    /**
     * Extra horizontal room a label needs beyond its text width.
     */
    protected float labelPadding = ViewUtils.dpToPx(16);
    /**
     * Gets updated when animating between expanded and collapsed.
     */
    protected float animatedInset = padding;
    protected int width;
    protected int height;
    protected String sampleText = "Hgjl1%";
    final Rect sampleBounds = new Rect();
    /**
     * Colour for outlines of uncoloured segments and for dividers.
     */
    protected int emptyBarColor;
    protected float dividerWidth = ViewUtils.dpToPx(2);
    /**
     * Label alpha the animations fade toward or away from; 227 when unset.
     */
    protected float fadeAlpha;
    protected DisplayMode displayMode = DisplayMode.COMPACT;
    /**
     * Sum of all segment values, rebuilt by updateTotal.
     */
    protected int total;
    List<BarSegment> segments;
    /**
     * One rect reused for every segment on each draw.
     */
    RectF barRect = new RectF();
    Rect labelBounds = new Rect();

    private Animation expandAnimation = new ExpandAnimation(this);
    private Animation collapseAnimation = new CollapseAnimation(this);

    public StackedBarChart(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        // Indices 0 to 2 address the StackedBarChart styleable array; the finally block makes sure
        // the TypedArray is recycled.
        TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, StyleableAttrs.StackedBarChart, 0, 0);

        try {
            labelTextSize = a.getDimension(0, ViewUtils.dpToPx(labelSize));
            fadeAlpha = a.getDimension(1, 227);
            emptyBarColor = a.getColor(2, getResources().getColor(R.color.empty_bar_color));
        } finally {
            a.recycle();
        }

        // Runs after the attributes are read because the paints use labelTextSize and
        // emptyBarColor.
        initPaints();
    }

    /**
     * Keeps the caller's list itself, so later addSegment calls add to it. No invalidate, so the
     * change shows on the next draw.
     */
    public void setSegments(List<BarSegment> segments) {
        this.segments = segments;
        updateTotal();
    }

    public void addSegment(BarSegment segment) {
        this.segments.add(segment);
        updateTotal();
    }

    /**
     * Recomputes from scratch; an empty list gives 0.
     */
    public void updateTotal() {
        total = 0;
        for (BarSegment segment : segments) {
            total += segment.getValue();
        }
    }

    /**
     * Builds the four paints and a fresh empty segment list; in the layout editor it also adds
     * three sample segments for the preview.
     */
    protected void initPaints() {
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(emptyBarColor);
        borderPaint.setStrokeWidth(1);

        labelPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(labelTextSize);

        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setColor(emptyBarColor);
        dividerPaint.setStrokeWidth(dividerWidth);

        // Must precede the edit-mode addSegment calls, which add to this list.
        segments = new ArrayList<>();

        labelPaint.getTextBounds(sampleText, 0, sampleText.length(), sampleBounds);

        if (isInEditMode()) {
            addSegment(new BarSegment(4));
            addSegment(new BarSegment(4, "two and really really long", R.color.light_rain));
            addSegment(new BarSegment(4, "aaaaaaaaaaaa", R.color.cloudy));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // In compact mode, with 8dp padding, the bar spans 8dp to height minus 8dp.
        barRect.top = animatedInset;
        barRect.bottom = height - animatedInset;
        float left = 0;

        for (int i = 0; i < segments.size(); i++) {
            BarSegment segment = segments.get(i);
            // The float cast comes before the division: values 4, 4, 4 with width 300 give 4/12 ×
            // 300 = 100 px each, not integer 0.
            float segmentWidth = (float) segment.getValue() / total * width;

            // Each segment except the last overlaps the next by 1 px; left advances by
            // segmentWidth only, so overlaps never accumulate.
            int dividerOffset = (i + 1 == segments.size()) ? 0 : 1;

            barRect.left = left;
            barRect.right = left + segmentWidth + dividerOffset;

            // Colour -1 marks an outline-only segment drawn with borderPaint; -1 is also opaque
            // white, so a white segment is outlined too.
            if (segment.getColor() == -1) {
                drawRoundedBar(barRect, i == 0, i == segments.size() - 1, borderPaint, canvas);
            } else {
                fillPaint.setColor(segment.getColor());
                drawRoundedBar(barRect, i == 0, i == segments.size() - 1, fillPaint, canvas);
            }

            if (segment.hasDivider()) {
                // The divider spans the full view height, ignoring the inset.
                canvas.drawLine(barRect.right - dividerWidth / 2 - dividerOffset, 0,
                        barRect.right - dividerWidth / 2, height, dividerPaint);
            }

            // Labels appear only outside COMPACT and only if their single-line width fits;
            // drawLabel later checks the wrapped height.
            if (displayMode != DisplayMode.COMPACT && segment.hasLabel()) {
                if (labelFits(segment.label, barRect)) {
                    drawLabel(segment.getLabel(), barRect, canvas, segment.getColor());
                }
            }
            left += segmentWidth;
        }
    }

    /**
     * Weighted brightness from 0 to 255. Pure yellow gives 76.2 + 149.7 = 225.9, above 180, so
     * dark grey; pure blue gives 29.1, so white.
     */
    private int pickLabelColor(int segmentColor) {
        double value = 0.299 * Color.red(segmentColor) + 0.587 * Color.green(segmentColor) + 0.114 * Color.blue(segmentColor);

        return value > 180 ? Color.DKGRAY : Color.WHITE;
    }

    /**
     * Wraps the label to the segment width, centred, with 0.8 line spacing, and draws it
     * vertically centred only if the wrapped layout is shorter than the bar.
     */
    private void drawLabel(String label, RectF rect, Canvas canvas, int segmentColor) {
        int labelColor = pickLabelColor(segmentColor);
        // Only RGB changes, so the alpha set by a running animation is kept.
        setLabelColorRGB(labelColor);

        StaticLayout labelLayout = new StaticLayout(label, labelPaint,
                (int) rect.width(), Layout.Alignment.ALIGN_CENTER, 0.8f, 0, false);

        if (labelLayout.getHeight() < rect.height()) {
            // save/restore keeps the translation from leaking into later segments.
            canvas.save();

            // A 40 px bar at top 8 with a 16 px layout starts the text at 8 + 12 = 20.
            canvas.translate(rect.left, rect.top + (rect.height() - labelLayout.getHeight()) / 2f);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                canvas.translate(0, -labelPaint.descent() / 2);
            }

            labelLayout.draw(canvas);

            canvas.restore();
        }
    }

    private void setLabelColorRGB(int color) {
        labelPaint.setColor(Color.argb(labelPaint.getAlpha(), Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * Compares the unwrapped text width plus labelPadding with the bar width: a 70 px label with
     * 32 px padding needs a bar wider than 102 px, even if it could wrap.
     */
    private boolean labelFits(String label, RectF rect) {
        labelPaint.getTextBounds(label, 0, label.length(), labelBounds);

        return labelBounds.width() + labelPadding < rect.width();
    }

    /**
     * Traces top edge, right end, bottom edge and left end; the radius of half the bar height
     * makes the rounded ends semicircles. The edges move inward by the stroke width; fillPaint
     * keeps the default width 0, so filled bars use the full rect.
     */
    private void drawRoundedBar(RectF rect, boolean roundLeft, boolean roundRight, Paint paint, Canvas canvas) {

        Path path = new Path();
        float radius = rect.height() / 2;
        float borderOffset = paint.getStrokeWidth();
        float leftRadius = 0;
        float rightRadius = 0;

        leftRadius = roundLeft ? radius : leftRadius;
        rightRadius = roundRight ? radius : rightRadius;

        path.moveTo(rect.left + leftRadius, rect.top + borderOffset);
        path.lineTo(rect.right - rightRadius, rect.top + borderOffset);

        if (roundRight) {
            path.arcTo(new RectF(rect.right - radius * 2, rect.top + borderOffset, rect.right, rect.bottom - borderOffset), 270, 180);
        } else {
            path.lineTo(rect.right, rect.bottom - borderOffset);
        }

        path.lineTo(rect.left + leftRadius, rect.bottom - borderOffset);

        if (roundLeft) {
            path.arcTo(new RectF(rect.left, rect.top + borderOffset, rect.left + radius * 2, rect.bottom - borderOffset), 90, 180);
        } else {
            path.lineTo(rect.left, rect.top + borderOffset);
        }

        canvas.drawPath(path, paint);
    }

    /**
     * The mode switches to COMPACT immediately, so labels disappear on the first frame while the
     * inset grows back to padding.
     */
    public void collapse() {
        collapseAnimation.setDuration(200);
        startAnimation(collapseAnimation);

        displayMode = DisplayMode.COMPACT;
    }

    /**
     * The mode switches to EXPANDED immediately, so labels are drawn throughout while their alpha
     * rises from 0.
     */
    public void expand() {
        expandAnimation.setDuration(200);
        startAnimation(expandAnimation);

        displayMode = DisplayMode.EXPANDED;
    }

    /**
     * Caches the size for onDraw without requesting a redraw.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

}

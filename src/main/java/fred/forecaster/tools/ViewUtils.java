package fred.forecaster.tools;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import fred.forecaster.charts.model.ChartItem;
import fred.forecaster.charts.model.Coordinate;

import java.util.List;

public class ViewUtils {

    private final static String TAG = ViewUtils.class.getSimpleName();

    /**
     * Converts dp (device independent pixels) to pixels.
     *
     * @param dp
     *            The value in dp.
     * @return Int The value in pixels.
     */
    public static int dpToPx(float dp) {
        // Resources.getSystem() needs no Context. At density 2.0, dpToPx(10) returns 20.
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static int spToPx(float sp) {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        // Follows the user's font scale: 12sp at density 2.0 and scale 1.0 gives 24 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics));
    }

    /**
     * t = 0 gives a, t = 1 gives b and 0.5 the midpoint; values outside 0..1 extrapolate.
     */
    public static void interpolatePoint(Coordinate a, Coordinate b, Coordinate out, float t) {
        float dx = b.getX() - a.getX();
        float dy = b.getY() - a.getY();
        out.setX(a.getX() + dx * t);
        out.setY(a.getY() + dy * t);
    }

    /**
     * Places labels greedily from left to right. start tracks the right edge of the last placed
     * label, and each label must end before end minus 10dp. Labels that don't fit are
     * unhighlighted, and flagged items are left untouched.
     */
    public static void placeLabels(List<? extends ChartItem> items, float start, float end, Paint labelPaint) {
        float spacing = dpToPx(10);
        for (ChartItem item : items) {
            if (item.isFlagged() == false) {
                Rect textBounds = new Rect();
                RectF itemBounds = item.getBounds();
                labelPaint.getTextBounds(item.getLabel(), 0, item.getLabel().length(), textBounds);
                item.setClipRect(textBounds);
                float itemCenter = itemBounds.centerX();
                // width() is an int, so halving rounds down: a width of 15 gives 7.
                float labelLeft = itemCenter - textBounds.width() / 2;
                float spacedLabelLeft = labelLeft - spacing;
                float labelRight = labelLeft + textBounds.width();
                if (labelRight > end - spacing) {
                    item.setHighlighted(false);
                } else if (spacedLabelLeft < start) {
                    float spacedStart = start + spacing;
                    if (spacedStart >= itemBounds.left) {
                        item.setHighlighted(false);
                    } else {
                        item.setIndex((int) spacedStart);
                        item.setHighlighted(true);
                        // The next label must begin after this shifted label's right edge.
                        start = spacedStart + textBounds.width();
                    }
                } else {
                    item.setHighlighted(true);
                    item.setIndex((int) labelLeft);
                    // The right edge of the centered label becomes the new left limit.
                    start = itemCenter + textBounds.width() / 2;
                }
            }
        }

    }

    public static Rect measureTextBounds(Paint paint, String words) {
        Rect bounds = new Rect();
        if (words == null) {
            // With null text, a sample holding both tall and descending letters is measured, so
            // the height spans typical glyphs.
            words = "MgHITasger";
        }
        paint.getTextBounds(words, 0, words.length(), bounds);
        return bounds;
    }


    public static String formatValue(float value, boolean keepDecimals) {
        // Without decimals the value is truncated toward zero: 2.9 gives "2" and -2.9 gives "-2".
        return keepDecimals ? "" + value : "" + (int) value;
    }

    /*
 * Measures the text bounds {@link Rect} (needed to vertically center the
 * text) using the current settings of the provided {@link Paint} object.
 *
 * @return the height of the provided text. Not the {@link Paint}s ascent and
 * descent metrics but the real usable bounds of the specified text.
 */
    public static float measureTextHeight(Paint paint, String text) {
        Rect labelTextBounds = new Rect();
        if (text == null) {
            text = "MgHITasger";
        }
        paint.getTextBounds(text, 0, text.length(), labelTextBounds);
        return labelTextBounds.height();
    }

    /*
 * Replaces the hardware accelerated canvas drawing of the view
 * with software rendering, except in edit mode.
 */
    @SuppressLint("NewApi")
    public static void useSoftwareLayer(View view) {
        // Edit mode is skipped so layout previews still render. setLayerType exists only from
        // Honeycomb on.
        if (!view.isInEditMode() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }



    /*
 * Returns the current x scale.
 *
 * @return The current x scale.
 */
    public static float getScaleX(float[] matrixValues) {

        // Expects the 9 values that Matrix.getValues fills in; the getters below read the same
        // array.
        return matrixValues[Matrix.MSCALE_X];

    }

    /*
     * Returns the current y scale.
     *
     * @return The current y scale.
     */
    public static float getScaleY(float[] matrixValues) {

        return matrixValues[Matrix.MSCALE_Y];


    }

    /*
     * Returns the current x translation.
     *
     * @return The current x translation.
     */
    public static float getTranslateX(float[] matrixValues) {

        return matrixValues[Matrix.MTRANS_X];


    }

    /*
     * Returns the current y translation.
     *
     * @return The current y translation.
     */
    public static float getTranslateY(float[] matrixValues) {

            return matrixValues[Matrix.MTRANS_Y];

    }
}

package fred.forecaster;

/**
 * Attribute sets the custom views pass to obtainStyledAttributes. Each array must be in ascending
 * attribute id, and its index order is the one the view reads (see res/values/attrs.xml).
 */
public final class StyleableAttrs {

    /**
     * 0 name, 1 color, 2 explanation.
     */
    public static final int[] ColorExplanation = {
        R.attr.explanationName,
        R.attr.explanationColor,
        R.attr.explanationText
    };

    /**
     * 0 scrim drawable.
     */
    public static final int[] ScrimInsetsView = {
        R.attr.scrimDrawable
    };

    /**
     * 0 label text size, 1 fade alpha, 2 empty bar colour.
     */
    public static final int[] StackedBarChart = {
        R.attr.barLabelTextSize,
        R.attr.barFadeAlpha,
        R.attr.emptyBarColor
    };

    /**
     * 0 tick length, 1 label margin, 2 text size, 3 label colour.
     */
    public static final int[] Timeline = {
        R.attr.timelineTickLength,
        R.attr.timelineLabelMargin,
        R.attr.timelineTextSize,
        R.attr.timelineLabelColor
    };

    /**
     * 0 tint.
     */
    public static final int[] TintableImageView = {
        R.attr.imageTintColor
    };
}

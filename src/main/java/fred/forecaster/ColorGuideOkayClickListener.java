/*
 * Forwards a click on the color guide dialog's button to ColorGuideDialogFragment.onOkayButton,
 * through ButterKnife's DebouncingOnClickListener, which drops quick repeat clicks.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorGuideOkayClickListener extends DebouncingOnClickListener {
    final ColorGuideDialogFragment$$ViewBinder binder;
    final ColorGuideDialogFragment fragment;

    ColorGuideOkayClickListener(ColorGuideDialogFragment$$ViewBinder viewBinder, ColorGuideDialogFragment dialogFragment) {

        binder = viewBinder;
        fragment = dialogFragment;
    }

    @Override
    public void doClick(View view) {
        fragment.onOkayButton();
    }
}

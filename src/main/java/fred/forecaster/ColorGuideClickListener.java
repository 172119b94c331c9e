/*
 * Debounced click listener that sends each click it accepts to the fragment's onMoreInfoButton,
 * whatever view was clicked.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ColorGuideClickListener extends DebouncingOnClickListener {
  final ColorGuideDialogFragment$$ViewBinder binder;
  final ColorGuideDialogFragment fragment;

  ColorGuideClickListener(ColorGuideDialogFragment$$ViewBinder binder,
      ColorGuideDialogFragment fragment) {
    this.binder = binder;
    this.fragment = fragment;
  }

  @Override public void doClick(View view) {
    fragment.onMoreInfoButton();
  }
}

/*
 * Forwards a click to ErrorFragment.runAction, through ButterKnife's DebouncingOnClickListener,
 * which drops repeat clicks that arrive before the first one is handled.
 */
package fred.forecaster;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ErrorActionClickListener extends DebouncingOnClickListener {
    final ErrorFragment$$ViewBinder binder;
    final ErrorFragment errorFragment;

    ErrorActionClickListener(ErrorFragment$$ViewBinder binder, ErrorFragment errorFragment) {

        this.binder = binder;
        this.errorFragment = errorFragment;
    }

    @Override
    public void doClick(View view) {
        errorFragment.runAction();
    }
}

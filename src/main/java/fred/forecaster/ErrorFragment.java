/*
 * Shows an error message with one action button, both texts given as string resource ids, and
 * reports a button press to the hosting activity through its LoadCallback. The factory stores the
 * ids and the error type before the fragment is attached. onCreateView then applies them, or the
 * values saved in the state bundle after recreation. The error type picks which callback the
 * button fires.
 */
package fred.forecaster;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Display an error, as a fragment
 */
public class ErrorFragment extends Fragment {
    @Bind(R.id.errorMessage)
    TextView errorMessageTextView;
    @Bind(R.id.action)
    Button actionButton;
    /**
     * A resource id of 0 means no text is set and the layout's own text is kept.
     */
    int messageResId;
    int actionResId;
    private LoadCallback listener;
    private LocationMode errorType;

    public static ErrorFragment newInstance(int messageResId, int actionResId,
            LocationMode errorType) {
        ErrorFragment fragment = new ErrorFragment();
        fragment.setMessageResId(messageResId);
        fragment.setActionResId(actionResId);
        fragment.setErrorType(errorType);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is the only callback target, so attaching to any other activity fails
        // at once.
        if (activity instanceof LoadCallback) {
            listener = (LoadCallback) activity;
        } else {
            throw new IllegalArgumentException(
                    "Parent Activity must implement ErrorFragmentListener.");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no reference to an activity it has left.
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_error, container, false);
        ButterKnife.bind(this, view);

        // A recreated fragment gets back its error type and both texts from the state bundle.
        if (savedInstanceState != null) {
            errorType = (LocationMode) savedInstanceState.getSerializable("errorType");
            messageResId = savedInstanceState.getInt("messageResId");
            actionResId = savedInstanceState.getInt("actionResId");
        }

        if (messageResId != 0) {
            errorMessageTextView.setText(getString(messageResId));
        }

        if (actionResId != 0) {
            actionButton.setText(getString(actionResId));
        }

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onCreateView.
        outState.putSerializable("errorType", errorType);
        outState.putInt("messageResId", messageResId);
        outState.putInt("actionResId", actionResId);
        super.onSaveInstanceState(outState);
    }

    public void setMessageResId(int messageResId) {
        this.messageResId = messageResId;
        // Before the fragment is added the views are not bound yet, so the id is only stored and
        // applied later in onCreateView.
        if (isAdded()) {
            errorMessageTextView.setText(getString(messageResId));
        }
    }

    public void setActionResId(int actionResId) {
        this.actionResId = actionResId;
        if (isAdded()) {
            actionButton.setText(getString(actionResId));
        }
    }

    public void setErrorType(LocationMode errorType) {
        this.errorType = errorType;
    }

    @OnClick(R.id.action)
    public void runAction() {
        // DEFAULT sends onFailure to the host and LOCATION sends onSuccess.
        switch (errorType) {
            case DEFAULT:
                listener.onFailure();
                break;
            case LOCATION:
                listener.onSuccess();
                break;
        }
    }
}

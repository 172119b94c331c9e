package fred.forecaster;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Short introduction to the colours, with a way on to the full colour guide.
 */
public class ColorGuideDialogFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_color_guide, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Opens the colour guide and closes the dialog.
     */
    @OnClick(R.id.more_info_button)
    public void onMoreInfoButton() {
        startActivity(new Intent(getActivity(), ColorGuideActivity.class));
        dismiss();
    }

    @OnClick(R.id.okay_button)
    public void onOkayButton() {
        dismiss();
    }
}

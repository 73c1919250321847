package base.util.ui.track;

import base.util.ui.fragment.BaseFragment;

/**
 * A page of a screen with its own title bar actions; back goes to the host activity.
 */
public class TrackingFragment extends BaseFragment {
    public boolean isTitlebarEnabled() {
        return false;
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}

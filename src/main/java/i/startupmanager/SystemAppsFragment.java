package i.startupmanager;

import androidx.fragment.app.Fragment;

/**
 * The system apps tab of the startup manager: lists the receivers of system apps.
 */
public class SystemAppsFragment extends UserFragment {
    public static Fragment newInstance() {
        return new SystemAppsFragment();
    }

    @Override
    public boolean isVisibleItem(IntentFilterInfo filterInfo) {
        return filterInfo.component.owner.hidden;
    }

    @Override
    public int getSourceType() {
        return 1;
    }

    @Override
    public boolean isButtonVisible() {
        return false;
    }
}

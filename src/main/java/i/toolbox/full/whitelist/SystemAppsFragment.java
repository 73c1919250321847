package i.toolbox.full.whitelist;

/**
 * The system apps tab of the boost whitelist.
 */
public class SystemAppsFragment extends WhitelistUserFragment {
    @Override
    protected int getMode() {
        return 1;
    }
}

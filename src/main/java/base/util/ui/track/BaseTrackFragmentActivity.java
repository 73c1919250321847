package base.util.ui.track;

/**
 * Base of the fragment tool screens: the same members as {@link BaseTrackActivity}, whose base is already the
 * fragment activity.
 */
public abstract class BaseTrackFragmentActivity extends BaseTrackActivity {
}

package base.util.ui.loader;

import androidx.fragment.app.w;

/**
 * Adds nothing beyond implementing ImageLoadable.
 */
public class LoaderSupportFragment extends w implements ImageLoadable
{
}

/*
 * Support Fragment base that adds only the ImageLoadable interface and no members.
 */
package base.util.ui.loader;

import androidx.fragment.app.Fragment;

public class LoaderSupportFragment extends Fragment implements ImageLoadable
{
}

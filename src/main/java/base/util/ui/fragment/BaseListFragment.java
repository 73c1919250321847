package base.util.ui.fragment;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.ListFragment;

/**
 * List-fragment base (written by helper "velvatra" for the storage analysis, its only user): the
 * list is getFileListView, and a tap on a row reaches onItemClicked.
 */
public class BaseListFragment extends ListFragment {

    public ListView getFileListView() {
        return getListView();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        onItemClicked(l, v, position, id);
    }

    public void onItemClicked(ListView l, View v, int position, long id) {
    }
}

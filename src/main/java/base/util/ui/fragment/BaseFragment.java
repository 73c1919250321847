package base.util.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import base.util.ui.loader.LoaderFragment;
import base.util.ui.loader.source.ImageLoader;

/**
 * Fragment whose page is inflated with setContentLayout in onCreateView; findView looks up its views. onLazyLoad
 * runs each time the page is shown (in a pager: when it becomes the visible page).
 */
public class BaseFragment extends LoaderFragment {
    public static final String TAG = "BaseFragment";

    private View contentView;

    public void setContentLayout(int layoutId) {
        contentView = getInflater().inflate(layoutId, null);
    }

    public void setContentView(int layoutId) {
        setContentLayout(layoutId);
    }

    public View getContentView() {
        return contentView;
    }

    public View getRootView() {
        return contentView;
    }

    public View findView(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public View findViewById(int id) {
        return findView(id);
    }

    public LayoutInflater getInflater() {
        return LayoutInflater.from(getActivity());
    }

    public PackageManager getPackageManager() {
        return getActivity().getPackageManager();
    }

    public PackageManager getAppPackageManager() {
        return getActivity().getPackageManager();
    }

    public Context getActivityContext() {
        return getActivity();
    }

    public Context asContext() {
        return getContext();
    }

    /** Shows the image of uri (file path, http, apk://, package://, video://, drawable://) with a placeholder. */
    public void loadImage(ImageView imageView, String uri, int placeholderRes) {
        ImageLoader.getInstance(getActivity()).displayWithResPlaceholder(imageView, uri, placeholderRes, null);
    }

    public void loadIcon(ImageView imageView, String uri, int placeholderRes) {
        loadImage(imageView, uri, placeholderRes);
    }

    public void initListView(ListView listView) {
        attachListView(listView);
    }

    /** Click hook of the page's own buttons. */
    public void onClick(View v) {
    }

    /** False: onLazyLoad runs on every resume; true: only while the page is the one shown. */
    public boolean isLazyLoadEnabled() {
        return false;
    }

    public void onLazyLoad() {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLazyLoadEnabled() || getUserVisibleHint()) {
            onLazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && isLazyLoadEnabled() && isResumed()) {
            onLazyLoad();
        }
    }
}

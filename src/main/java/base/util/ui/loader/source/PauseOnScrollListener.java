/*
 * A scroll listener type taken by ImageLoader's display methods. The shown constructors and
 * onScrollStateChanged store no state and take no action.
 */
package base.util.ui.loader.source;

import android.widget.AbsListView;

public class PauseOnScrollListener {

	public PauseOnScrollListener(ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling) {
		this(imageLoader, pauseOnScroll, pauseOnFling, null);
	}

	public PauseOnScrollListener(ImageLoader imageLoader,
			boolean pauseOnScroll, boolean pauseOnFling,
			AbsListView.OnScrollListener customListener) {
	}
	
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}

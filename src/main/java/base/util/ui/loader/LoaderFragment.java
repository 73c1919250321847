/*
 * Support Fragment base that shows images through the ImageLoader instance obtained with the
 * fragment's context. getContext is null while the fragment is detached, so showImage is meant for
 * attached fragments.
 */
package base.util.ui.loader;

import android.graphics.drawable.Drawable;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import base.util.ui.loader.source.ImageLoader;

public class LoaderFragment extends Fragment implements ImageLoadable
{
	public void showImage(final ImageView imageView, String imageUrl, Drawable defImage)
	{
		ImageLoader.getInstance(this.getContext()).displayWithPlaceholder(imageView, imageUrl,
				defImage);
	}
	
	public void attachExpandableList(ExpandableListView list)
	{
	}
	
	public void attachListView(ListView list)
	{
	}
}

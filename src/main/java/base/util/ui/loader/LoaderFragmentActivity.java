/*
 * Base for the fragment activities, with three image helpers that each fetch the ImageLoader
 * instance with the application context and delegate to it. They differ only in placeholder and
 * listener: a resource-id placeholder plus listener, a drawable placeholder alone, or a drawable
 * plus listener.
 */
package base.util.ui.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import base.util.ui.loader.source.ImageLoader;
import base.util.ui.loader.source.PauseOnScrollListener;

import com.jaldatra.base.AActivity;

public class LoaderFragmentActivity extends AActivity implements ImageLoadable
{
	/**
	 * The only helper that takes the placeholder as a resource id rather than a Drawable.
	 */
	public void loadImage(ImageView imageView, String imageUrl, int defImageResId,
			PauseOnScrollListener scrolling)
	{
		ImageLoader.getInstance(getApplicationContext()).displayWithResPlaceholder(imageView,
				imageUrl, defImageResId, scrolling);
	}

	public void loadImageWithPlaceholder(final ImageView imageView, String imageUrl,
			Drawable defImage)
	{
		ImageLoader.getInstance(getApplicationContext()).displayWithPlaceholder(imageView,
				imageUrl, defImage);
	}

	public void loadImageWithPlaceholderAndCallback(final ImageView imageView, String imageUrl,
			Drawable defImage, PauseOnScrollListener scrolling)
	{
		ImageLoader.getInstance(getApplicationContext()).displayWithPlaceholderAndListener(
				imageView, imageUrl, defImage, scrolling);
	}

}

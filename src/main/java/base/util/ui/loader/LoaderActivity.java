/*
 * Plain Activity base that shows images through the ImageLoader instance obtained with the
 * application context. A placeholder drawable is passed along with each image URL.
 */
package base.util.ui.loader;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ListView;

import base.util.ui.loader.source.ImageLoader;

public class LoaderActivity extends Activity implements ImageLoadable
{
	public void showImage(ImageView imageView, String imageUrl, Drawable defImage)
	{
		ImageLoader.getInstance(this.getApplicationContext()).displayWithPlaceholder(imageView,
				imageUrl, defImage);
	}

	public void attachListView(ListView list)
	{
	}
}

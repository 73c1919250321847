package base.util.ui.loader.source;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.LogUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ImageLoader {
	public static final String TAG = "e";

	/**
	 * Created lazily by getInstance without locking, and built from the application context so it
	 * does not hold an Activity.
	 */
	private static ImageLoader instance;

	private Context context;

	private Picasso resourceLoader;

	/**
	 * A separate Picasso instance carrying the four custom request handlers; resourceLoader is the
	 * plain shared instance.
	 */
	private Picasso packageLoader;

	private ImageLoader(Context context) {
		this.context = context;

		resourceLoader = Picasso.with(context);

		Picasso.Builder builder = new Picasso.Builder(getContext());
		builder.addRequestHandler(new ApkIconLoader(getContext()));
		builder.addRequestHandler(new AppIconLoader(getContext()));
		builder.addRequestHandler(new PackageDrawableLoader(getContext()));
		builder.addRequestHandler(new VideoThumbLoader(getContext()));
		packageLoader = builder.build();
	}

	private RequestCreator createRequest(String url) {
		RequestCreator ret = null;
		LogUtils.debug(TAG, "LD::load " + url);
		if (url == null) {
		    ret = resourceLoader.load(R.drawable.common_default_icon);
		} else if (url.startsWith("apk")
				|| url.startsWith("package")
				|| url.startsWith("packageDrawable")
				|| url.startsWith("customPackageDrawable")
				|| url.startsWith("video")) {
			ret = packageLoader.load(url);
		} else if (url.startsWith("drawable")) {
			String[] parts = url.split("://");
			int drId = Integer.parseInt(parts[1]);
		    ret = resourceLoader.load(drId);
		} else {
			ret = resourceLoader.load(url);
		}
		
		return ret;
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context.getApplicationContext());
		}

		return instance;
	}

	public Context getContext() {
		return context;
	}

	public RequestCreator loadFile(File file) {
		RequestCreator request = resourceLoader.load(file);
		return request;
	}
	
	public RequestCreator load(String url) {
		RequestCreator request = createRequest(url);
		// fit() resizes to the target ImageView's measured bounds, so the returned request is
		// meant for into(ImageView).
		request.fit();
		return request;
	}

	public void displayWithResPlaceholder(ImageView imageView, String url, int resId, PauseOnScrollListener l) {
		RequestCreator request = load(url);

		// Display image.
		request.error(resId);
		request.placeholder(resId);
		request.into(imageView);
	}

	public void displayWithPlaceholder(ImageView imageView, String url, Drawable dr) {
		RequestCreator request = load(url);

		// Display image.
		request.error(dr);
		request.placeholder(dr);
		request.into(imageView);
	}

	public void displayWithPlaceholderAndListener(ImageView imageView, String url, Drawable dr, PauseOnScrollListener l) {
		RequestCreator request = load(url);

		// Display image.
		request.error(dr);
		request.placeholder(dr);
		request.into(imageView);
	}
}

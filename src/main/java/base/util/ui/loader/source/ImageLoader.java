package base.util.ui.loader.source;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.jaldatra.toolkits.feature_clean.R;

import core.util.LogUtils;

import g.l.b.s;
import g.l.b.w;

import java.io.File;

/**
 * Process-wide singleton; resourceLoader takes plain URLs, files and resource ids, packageLoader
 * also has the custom scheme handlers below.
 */
public class ImageLoader {
	public static final String TAG = "e";

	private static ImageLoader instance;

	private Context context;

	private s resourceLoader;

	private s packageLoader;

	private ImageLoader(Context context) {
		this.context = context;

		resourceLoader = s.q(context);

		// Registers the apk, package, packageDrawable and video handlers.
		s.b builder = new s.b(getContext());
		builder.a(new ApkIconLoader(getContext()));
		builder.a(new AppIconLoader(getContext()));
		builder.a(new PackageDrawableLoader(getContext()));
		builder.a(new VideoThumbLoader(getContext()));
		packageLoader = builder.b();
	}

	/**
	 * Chooses the instance by URL prefix; a null URL loads the default icon.
	 */
	private w createRequest(String url) {
		w ret = null;
		LogUtils.debug(TAG, "LD::load " + url);
		if (url == null) {
		    ret = resourceLoader.i(R.drawable.common_default_icon);
		} else if (url.startsWith("apk")
				|| url.startsWith("package")
				|| url.startsWith("packageDrawable")
				|| url.startsWith("customPackageDrawable")
				|| url.startsWith("video")) {
			ret = packageLoader.l(url);
		} else if (url.startsWith("drawable")) {
			String[] parts = url.split("://");
			int drId = Integer.parseInt(parts[1]);
		    ret = resourceLoader.i(drId);
		} else {
			ret = resourceLoader.l(url);
		}
		
		return ret;
	}

	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context so the singleton holds no Activity.
			instance = new ImageLoader(context.getApplicationContext());
		}

		return instance;
	}

	public Context getContext() {
		return context;
	}

	public w loadFile(File file) {
		w request = resourceLoader.k(file);
		return request;
	}
	
	public w load(String url) {
		w request = createRequest(url);
		request.f();
		return request;
	}

	public void displayWithResPlaceholder(ImageView imageView, String url, int resId, PauseOnScrollListener l) {
		w request = load(url);

		// Display image.
		request.d(resId);
		request.j(resId);
		request.h(imageView);
	}

	public void displayWithPlaceholder(ImageView imageView, String url, Drawable dr) {
		w request = load(url);

		// Display image.
		request.e(dr);
		request.k(dr);
		request.h(imageView);
	}

	public void displayWithPlaceholderAndListener(ImageView imageView, String url, Drawable dr, PauseOnScrollListener l) {
		w request = load(url);

		// Display image.
		request.e(dr);
		request.k(dr);
		request.h(imageView);
	}
}

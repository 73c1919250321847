/*
 * Serves Picasso requests whose URI scheme is "apk" by returning the icon of the uninstalled APK
 * file named by the URI path as an in-memory PNG stream. canHandleRequest picks requests by
 * scheme, and load passes the path to openIconStream. openIconStream asks loadApkIcon for a bitmap
 * and re-encodes it as PNG. A failure at any step is caught and logged, leaving a null stream or a
 * null Result rather than an exception.
 */
package base.util.ui.loader.source;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;

import core.util.LogUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ApkIconLoader extends RequestHandler {
	private Context context;
	private Context getContext() {
		return context;
	}

	public ApkIconLoader(Context context) {
		this.context = context;
	}

	private InputStream openIconStream(String mapKey) throws IOException {
		ByteArrayInputStream bis = null;
		try {
			Bitmap bitmap = loadApkIcon(mapKey);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// If loadApkIcon returned null (no package info, or a failure inside it), this call
			// throws NullPointerException; the catch below logs it and the method returns null.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bis = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {
			LogUtils.error(ApkIconLoader.class.getSimpleName(), e);
		}

		return bis;
	}

	private Bitmap loadApkIcon(String sourcePath) {
		Bitmap iconBitmap = null;
		try {
			PackageManager pm = getContext().getPackageManager();
			PackageInfo packageInfo = pm.getPackageArchiveInfo(sourcePath,
					PackageManager.GET_ACTIVITIES);
			if (packageInfo != null) {
				ApplicationInfo appInfo = packageInfo.applicationInfo;
				// loadIcon resolves the icon through the application's source directories, so both
				// are pointed at the archive file being inspected.
				if (Build.VERSION.SDK_INT >= 8) {
					appInfo.sourceDir = sourcePath;
					appInfo.publicSourceDir = sourcePath;
				}
				Drawable draw = appInfo.loadIcon(pm);
				if (draw instanceof BitmapDrawable) {
					iconBitmap = ((BitmapDrawable) draw).getBitmap();
				} else {
					// A non-bitmap drawable is rasterised at its intrinsic size. One without an
					// intrinsic size (-1) makes createBitmap throw, and the Throwable catch then
					// returns null.
					iconBitmap = Bitmap.createBitmap(draw.getIntrinsicWidth(),
							draw.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(iconBitmap);
					draw.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					draw.draw(canvas);
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return iconBitmap;
	}

	public static final String TAG = "a";

	@Override
	public boolean canHandleRequest(Request request) {
		try {
			Uri requestUri = request.uri;
			String scheme = requestUri.getScheme();
			LogUtils.debug(TAG, "LD::canHandleRequest scheme " + scheme);
			return "apk".equals(scheme);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	@Override
	public Result load(Request request, int i) throws IOException {
		Result result = null;
		try {
			Uri requestUri = request.uri;
			String path = requestUri.getPath();
			LogUtils.debug(TAG, "LD::load path " + path);
			// Any failure in reading the path or building the Result is caught here, so callers
			// see a null Result.
			result = new Result(openIconStream(path), Picasso.LoadedFrom.DISK);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}
}

/*
 * Serves Picasso requests with the "package" scheme, whose authority is an installed application's
 * package name, by returning that app's icon as an in-memory PNG stream. load hands the authority
 * to openAppIconStream. That method loads the icon through PackageManager, flattens it into an
 * ARGB_8888 bitmap in a way chosen by the drawable's type, and compresses it losslessly to PNG.
 * Errors are logged and give a null stream or a null Result.
 */
package base.util.ui.loader.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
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

class AppIconLoader extends RequestHandler {
	private Context context;
	private Context getContext() {
		return context;
	}

	public AppIconLoader(Context context) {
		this.context = context;
	}

	private InputStream openAppIconStream(String mapKey) throws IOException {
		ByteArrayInputStream bis = null;
		try {
			// For a package name that is not installed, getApplicationInfo throws
			// NameNotFoundException; the catch below logs it and the method returns null.
			Drawable drawable = getContext().getPackageManager().getApplicationInfo(mapKey, 0).loadIcon(getContext().getPackageManager());
			Bitmap bitmap = null;
			if (drawable instanceof BitmapDrawable) {
			    bitmap = ((BitmapDrawable) drawable).getBitmap();
			} else if (Build.VERSION.SDK_INT >= 26 && drawable instanceof AdaptiveIconDrawable) {
			    Drawable backgroundDr = ((AdaptiveIconDrawable) drawable).getBackground();
			    Drawable foregroundDr = ((AdaptiveIconDrawable) drawable).getForeground();
			    
			    Drawable[] drr = new Drawable[2];
			    drr[0] = backgroundDr;
			    drr[1] = foregroundDr;
			    
			    LayerDrawable layerDrawable = new LayerDrawable(drr);
			    
			    // The combined layers' intrinsic size sets the bitmap size, and setBounds below
			    // stretches both layers to fill it.
			    int width = layerDrawable.getIntrinsicWidth();
			    int height = layerDrawable.getIntrinsicHeight();
			    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			    Canvas canvas = new Canvas(bitmap);
			    layerDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			    layerDrawable.draw(canvas);
			} else {
			    // Any other drawable is drawn at its intrinsic size.
			    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap);
			    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			    drawable.draw(canvas);
			}
			// A drawable without an intrinsic size makes createBitmap throw; the exception is logged and
			// null is returned.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bis = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {
			LogUtils.error(AppIconLoader.class.getSimpleName(), e);
		}

		return bis;
	}

	public static final String TAG = "d";

	@Override
	public boolean canHandleRequest(Request request) {
		try {
			Uri requestUri = request.uri;
			String scheme = requestUri.getScheme();
			LogUtils.debug(TAG, "LD::canHandleRequest scheme " + scheme);
			// Only the exact scheme "package" matches, so "packageDrawable" URIs fall through to
			// PackageDrawableLoader.
			return "package".equals(scheme);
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
			String authority = requestUri.getAuthority();
			LogUtils.debug(TAG, "LD::load pkgName " + authority);
			result = new Result(openAppIconStream(authority), Picasso.LoadedFrom.DISK);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}
}

package base.util.ui.loader.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import core.util.LogUtils;
import util.res.ResourceUtils;

import g.l.b.s;
import g.l.b.v;
import g.l.b.x;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PackageDrawableLoader extends x {
	private Context context;
	private Context getContext() {
		return context;
	}

	public PackageDrawableLoader(Context context) {
		this.context = context;
	}

	/**
	 * Returns null, after logging, if the drawable cannot be loaded or is not a BitmapDrawable.
	 */
	private InputStream openPackageDrawableStream(String pkgName, String drawableName) throws IOException {
		ByteArrayInputStream bis = null;
		try {
			Bitmap bitmap = ((BitmapDrawable)ResourceUtils.getPackageDrawable(getContext(), pkgName, drawableName)).getBitmap();
				
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			bis = new ByteArrayInputStream(baos.toByteArray());
		} catch (Exception e) {
			LogUtils.error(PackageDrawableLoader.class.getSimpleName(), e);
		}

		return bis;
	}

	public static final String TAG = "c";

	@Override
	public boolean c(v request) {
		Uri requestUri = request.d;
		String scheme = requestUri.getScheme();
		// The scheme must match exactly, including case.
		boolean cshr = "packageDrawable".equals(scheme);
		LogUtils.debug(TAG, "LD::canHandleRequest " + requestUri + " " + cshr);
		return cshr;
	}

	@Override
	public a f(v request, int i) throws IOException {
		a result = null;
		try {
			Uri requestUri = request.d;
			String mapKey = requestUri.toString();
			String[] trunks = mapKey.split("/");
			// packageDrawable://pkgName/drawableName
			String pkgNameKey = trunks[2];
			// A URI with fewer parts throws here; the throwable is caught and null is returned.
			String drawableNameKey = trunks[3];
			LogUtils.debug(TAG, "LD::load pkgName/drawableName " + pkgNameKey + "/" + drawableNameKey);
			result = new x.a(openPackageDrawableStream(pkgNameKey, drawableNameKey), s.e_2.DISK);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}
}

package base.util.ui.loader.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import core.util.LogUtils;
import util.res.ResourceUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PackageDrawableLoader extends RequestHandler {
	private Context context;
	private Context getContext() {
		return context;
	}

	public PackageDrawableLoader(Context context) {
		this.context = context;
	}

	private InputStream openPackageDrawableStream(String pkgName, String drawableName) throws IOException {
		ByteArrayInputStream bis = null;
		try {
			// The cast means only bitmap-backed drawables succeed. Any other type throws
			// ClassCastException, which is caught below and gives null.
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
	public boolean canHandleRequest(Request request) {
		Uri requestUri = request.uri;
		String scheme = requestUri.getScheme();
		boolean cshr = "packageDrawable".equals(scheme);
		LogUtils.debug(TAG, "LD::canHandleRequest " + requestUri + " " + cshr);
		return cshr;
	}

	@Override
	public Result load(Request request, int i) throws IOException {
		Result result = null;
		try {
			Uri requestUri = request.uri;
			String mapKey = requestUri.toString();
			String[] trunks = mapKey.split("/");
			// packageDrawable://pkgName/drawableName
			String pkgNameKey = trunks[2];
			String drawableNameKey = trunks[3];
			LogUtils.debug(TAG, "LD::load pkgName/drawableName " + pkgNameKey + "/" + drawableNameKey);
			result = new Result(openPackageDrawableStream(pkgNameKey, drawableNameKey), Picasso.LoadedFrom.DISK);
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}
}

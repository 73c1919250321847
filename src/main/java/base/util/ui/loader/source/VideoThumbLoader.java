/*
 * Serves Picasso requests with the "video" scheme, whose path is a local video file, by returning
 * a small thumbnail bitmap. load passes the path to extractVideoFrame. That method grabs a frame
 * near the start with MediaMetadataRetriever and shrinks it so its longer side is at most
 * MAX_PIXELS. Unlike the other handlers, the Result carries a Bitmap directly rather than a PNG
 * stream. An unreadable file gives a null Result.
 */
package base.util.ui.loader.source;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import core.util.LogUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import java.io.IOException;

public class VideoThumbLoader extends RequestHandler {
	public static final String TAG = "f";
	// Max size for thumbnail.
	private static final int MAX_PIXELS = 128;
		
	/**
     * Extract video thumbnail, scaled down so that its longer side is at most
     * {@link #MAX_PIXELS}.
     */
	private Bitmap extractVideoFrame(String filePath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            retriever.setDataSource(filePath);
            // The time is in microseconds, so 0 asks for a frame at the very start of the video.
            bitmap = retriever.getFrameAtTime(0);
        } catch (RuntimeException ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // The retriever is released in finally so its native resources are freed even when
                // setDataSource throws.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A 1920x1080 frame gives scale 128/1920 ≈ 0.0667 and becomes 128x72. A 100x80 frame gives
        // 1.28 and is kept as is, because frames are never enlarged.
        float scale = (float) MAX_PIXELS / Math.max(width, height);

        // create thumbnail bitmap
        if (scale < 1.0f) {
        	bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.round(width * scale), Math.round(height * scale), true);
        }
        
        return bitmap;
    }


	@Override
	public Result load(Request request, int i) throws IOException {
		Uri requestUri = request.uri;
		String mapKey = requestUri.getPath();
		LogUtils.debug(TAG, "LD::load pkgName " + mapKey);
		Result result = null;
		try {
			Bitmap bmp = extractVideoFrame(mapKey);
            // A null frame leaves result null instead of building a Result around it.
            if (bmp != null) {
            	result = new Result(bmp, Picasso.LoadedFrom.MEMORY);
            }
		} catch (Throwable t) {
			t.printStackTrace();
		}

		return result;
	}

	@Override
	public boolean canHandleRequest(Request request) {
		try {
			Uri requestUri = request.uri;
			String scheme = requestUri.getScheme();
			LogUtils.debug(TAG, "LD::canHandleRequest scheme " + scheme);
			return "video".equals(scheme);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return false;
	}

	/**
	 * The context argument is not kept, because frame extraction needs only the file path.
	 */
	public VideoThumbLoader(Context ctx) {
		
	}

}

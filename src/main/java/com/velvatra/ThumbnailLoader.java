package com.velvatra;

import ui.icon.IconDrawable;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ImageView;

import com.velvatra.files.FileHolder;
import com.velvatra.icons.IconLoader;
import com.velvatra.icons.format.FileFormats;
import com.velvatra.util.ImageUtils;
import com.velvatra.util.MediaFileUtils;
import com.velvatra.util.MimeTypeRegistry;
import com.jaldatra.toolkits.feature_clean.R;

import core.util.FileUtils;
import core.util.ViewUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Handles loading icons into imageviews. If the file is an image
 * this class generates a thumbnail, otherwise it loads the default
 * system icon for the file type. All thumbnail generation is done
 * in a thread pool, so calls are non-blocking. The class also handles
 * caching the thumbnails.
 * <p/>
 * Assumes all calls are originating from the main ui thread
 */
public class ThumbnailLoader {

    /**
     * Log tag for the purge timer message.
     */
    private static final String TAG = "OIFM_ThumbnailLoader";

    // Used to execute loading tasks on a separate thread
    private PausableThreadPool executor;

    // Reference to the application context
    private Context context;

    // Task to purge cache
    private Runnable purgeTask;

    // Handles waiting to purge cache
    private Handler handler;

    // Width/height to scale the thumbnails to
    private static int thumbWidth = 96;
    private static int thumbHeight = 96;

    // Flag if the object is destroyed
    private boolean destroyed;
    /**
     * Read once in the constructor; later changes to the "usebestmatch" preference take effect
     * only in a new loader.
     */
    private final boolean useBestMatch;

    private Bitmap videoOverlay;

    private MimeTypeRegistry mimeIcons;//获取ICON

    // Cache of thumbnails.数据缓存
    private LinkedHashMap<String, Bitmap> lruCache;
    /**
     * Holds bitmaps evicted from lruCache; the garbage collector may clear them at any time, so
     * every read must handle a null referent.
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> softCache;

    // List of recent files we failed to load thumbnails for.
    // This prevents trying to load them again, ever.
    private List<String> failedPaths;

    /**
     * Constructor. Creates an instance based on an activity context.
     * This initializes LRU and soft caching, as well as the background
     * thread pool for loading thumbs.
     *
     * @param ctx
     */
    public ThumbnailLoader(Context ctx) {

        // Grab a reference to the app context
        context = ctx.getApplicationContext();

        // Create purge task.
        purgeTask = new Runnable() {

            // Implementation
            public void run() {
                Log.d(TAG, "Purge Timer hit; Clearing Caches.");
                // Runs on the handler's thread 40 seconds after the most recent
                // showThumbnailWithRounding call; see restartPurgeTimer.
                clearCaches();
            }
        };

        // Create handler
        handler = new Handler();

        // Create thread pool of 5 worker threads.
        executor = new PausableThreadPool(5);
        // Synchronized because worker threads add paths while the UI thread checks them.
        failedPaths = Collections.synchronizedList(new ArrayList<String>());

        // Create HashMap for primary LRU cache and soft cache.
        // The soft cache is a concurrent hashmap. This should
        // allow greater concurrency during access.
        softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(20);
        // The third argument true makes iteration follow access order, so the eldest entry is the
        // least recently read or written one.
        lruCache = new LinkedHashMap<String, Bitmap>(20, 0.75f, true) {

            // Implement removal policy
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> oldest) {

                // If we're over 40, add the item to the soft cache,
                // and remove this item from the lru cache.
                if (size() > 40) {
                    // Moves the evicted bitmap into the soft cache instead of dropping it, so it
                    // can still be served until the collector reclaims it. The map holds at most
                    // 40 entries after each put.
                    softCache.put(oldest.getKey(), new SoftReference<Bitmap>(oldest
                            .getValue()));
                    return true;
                }
                // Under 40, don't do anything.
                return false;
            }
        };

        // The default is true, which picks the first resolved activity's icon in loadFileIcon;
        // false picks the last.
        useBestMatch = PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("usebestmatch", true);

        //添加播放按键
        IconDrawable overlayIcon = new IconDrawable(ctx);
        overlayIcon.icon(FileFormats.FMT_ICON_VIDEO);
        overlayIcon.backgroundColorRes(R.color.white);
        overlayIcon.sizeDp(48);
        videoOverlay = overlayIcon.toBitmap();

        mimeIcons = MimeTypeRegistry.getInstance(this.context
                .getApplicationContext());
    }

    /**
     * Clear any cached bitmaps.
     */
    private void clearCaches() {
        softCache.clear();
        synchronized (lruCache) {
            lruCache.clear();
        }
        failedPaths.clear();
    }

    /**
     * This function builds an optimally sized bitmap from a given path.
     * It first sets inJustDecodeBounds to true in BitmapFactory.Options
     * and decodes the file to read outWidth and outHeight, then decodes
     * the bitmap with a matching sample size.
     *
     * @param file The file from which we're loading the bitmap
     * @return The scaled bitmap, or null.
     */
    private Bitmap decodeSampledBitmap(File file) {

        // Check for destroyed.
        if (destroyed) return null;

        // Any exception yields null without recording the path in failedPaths, so the file is
        // tried again on the next request.
        try {
            // Get the options
            BitmapFactory.Options opts = new BitmapFactory.Options();

            // Don't load the image.
            opts.inJustDecodeBounds = true;

            // Set to 0 for default
            opts.outWidth = 0;
            opts.outHeight = 0;

            // Don't scale by default.
            opts.inSampleSize = 1;

            // Store path to the file as a string
            String path = file.getAbsolutePath();

            // Load the image into memory. The preceding line prevents
            // the actual image from being loaded.
            BitmapFactory.decodeFile(path, opts);
            // Both fields were reset to 0 above, so a file the decoder cannot read fails the check
            // below instead of reusing stale values.
            final int actualWidth = opts.outWidth;
            final int actualHeight = opts.outHeight;

            // verify the actual dimensions are valid; bad images happen.
            if (actualWidth <= 0 || actualHeight <= 0) {
                if (!failedPaths.contains(file.getAbsolutePath())) {
                    failedPaths.add(file.getAbsolutePath());
                }
                return null;
            }

            // Checked again because the bounds pass can take a while on a worker thread, and
            // destroy() may have run meanwhile.
            if (destroyed) return null;

            // Compute optimal sampleSize, bitmap dimensions must be power of 2
            final int widthFactor = (actualWidth + thumbWidth - 1) / thumbWidth;
            final int heightFactor = (actualHeight + thumbHeight - 1) / thumbHeight;
            int optimalSize = Math.max(Math.max(widthFactor, heightFactor), 1);
            // BitmapFactory rounds a sample size that is not a power of 2 down. Rounding up here
            // keeps the decoded size at or under the 96px target. Continuing the example, 11
            // clears to 10, then to 8, and the shift gives 16.
            if (optimalSize > 1 && ((optimalSize & (optimalSize - 1)) != 0)) {
                // Keep only the highest set bit, then round up to the next power of 2
                while (true) {
                    int cleared = optimalSize & (optimalSize - 1);
                    if (cleared == 0) {
                        break;
                    }
                    optimalSize = cleared;
                }
                optimalSize <<= 1;
            }

            // Set the sample size to the computed, optimal size
            opts.inSampleSize = optimalSize;

            // Now load the image
            // Set inJustDecodeBounds to false now that we have measured
            // the image.
            opts.inJustDecodeBounds = false;

            // Load the bitmap/
            Bitmap b = BitmapFactory.decodeFile(path, opts);
            // Scaled to a fixed 72x72 whatever thumbWidth and thumbHeight are. Those two only
            // choose the sample size.
            b = ImageUtils.scaleBitmap(b,72,72);

            // Check for success.
            if (b != null) {
                return b;
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Attempts to load a cached bitmap.
     *
     * @param filePath The file path
     * @return The bitmap or null
     */
    private Bitmap getCachedBitmap(String filePath) {
        Bitmap b = null;
        try {
            // First check LRU cache.
            synchronized (lruCache) {

                // Get value from the cache
                b = lruCache.get(filePath);

                // Check for success.
                if (b != null) {
                    // Entry is in cache to we'll retrieve it, then remove it
                    // from the HashMap. After that we'll put it back, to
                    // ensure that the newly accessed image appears at the
                    // beginning of the HashMap
                    lruCache.remove(filePath);
                    lruCache.put(filePath, b);
                    return b;
                }
            }
            // We didn't find the item in the cache, try the soft
            // cache
            SoftReference<Bitmap> softBmp = softCache.get(filePath);

            // A soft-cache hit is returned without being put back into lruCache.
            if (softBmp != null) {

                // Retrieve the value
                b = softBmp.get();

                // Check for success.
                if (b != null) {
                    return b;
                } else {
                    // The image was garbage collected. Remove the entry.
                    softCache.remove(filePath);
                }
            }

        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * Shuts down the thread pool.
     */
    public void destroy() {

        // Shut down the thread pool
        destroyed = true;
        // Workers already running stop at their next destroyed check; finished results are then
        // discarded.
        if (!executor.isShutdown()) {
            executor.shutdown();
        }
        cancelPurge();

        //  Clear application context
        context = null;

        // Clear caches
        clearCaches();
    }

    /**
     * This method adds a loading task to the thread pool
     * and sets the imageview image to a default value until
     * it finishes loading.
     * Calls showThumbnailWithRounding with rounding enabled.
     *
     * @param hldr The FileHolder for the item to be loaded
     * @param imf  The imageview
     */
    public void showThumbnail(FileHolder hldr, ImageView imf) {
        showThumbnailWithRounding(hldr, imf, true);
    }

    /**
     * This method adds a loading task to the thread pool
     * and sets the imageview image to a default value until
     * it finishes loading. Takes another boolean value to determine
     * if the corners of the Video thumbnails are to be
     * rounded or not.
     *
     * @param hldr The FileHolder for the item to be loaded
     * @param imf  The imageview
     * @param rnd  Boolean to determine if the thumbnail should be rounded
     */
    public void showThumbnailWithRounding
    (FileHolder hldr, ImageView imf, boolean rnd) {

        // Check for destroyed state
        if (destroyed) return;

        // Restart purge timer
        restartPurgeTimer();

        // Check for cached version
        Bitmap b = getCachedBitmap(hldr.getFile().getAbsolutePath());

        // If found, set and exit
        if (b != null) {
            // A cache hit skips both the type icon and any reload.
            imf.setImageBitmap(b);
            return;
        }
        // If it's a file, set the icon to the default image
        // for the file type.
        if (hldr.getFile().isFile()) {
            // Only regular files get a type icon here. Directories keep whatever the view already
            // shows.
            hldr.setIcon(getFileIcon(hldr, context, rnd));
            imf.setImageDrawable(hldr.getIcon());
        }
        // Chosen by file name extension only. Image files go to the request built from s and never
        // reach the thread pool, the caches or failedPaths.
        if (isImageFile(hldr.getFile().getName())) {
            try {
                Drawable drawable = IconLoader.getIcon(context, "3");
                RequestCreator request = Picasso.with(context.getApplicationContext()).load(hldr.getFile());
                // 40f and 5f are dp values converted to pixels for the current screen density.
                request.resize(ViewUtils.dpToPx(context.getApplicationContext(), 40f
                ), ViewUtils.dpToPx(context.getApplicationContext(), 40f));
                request.centerCrop();
                request.transform(new RoundedCornerTransformation(
                        ViewUtils.dpToPx(
                                context.getApplicationContext(), 5f), 0));
                request.placeholder(drawable);
                request.into(imf);
            } catch (Exception e) {

            }
            // Returns even when building the request threw, so an image file never falls through
            // to the thread pool.
            return;
        }

        // If we're destroyed, or if we previously failed to get a thumbnail,
        // don't create a task.
        if (destroyed ||
                failedPaths.contains(hldr.getFile().getAbsolutePath())) return;


        // Create a holder instance
        ThumbnailTarget ttog = new ThumbnailTarget(imf, hldr);

        // Submit the loading task to the thread pool
        executor.submit(
                new ThumbnailLoadTask(ttog, rnd));
    }

    /**
     * Special loading task. This loads an actual图片
     * thumbnail instead of just the system icon. Since
     * the thumbnail will be different (based on file path),
     * this class also checks for cached entries before
     * loading.
     */
    private class ThumbnailLoadTask implements Runnable {

        ThumbnailTarget img;

        /**
         * Only affects video thumbnails; decodeSampledBitmap ignores it.
         */
        boolean roundCorners = true;

        ThumbnailLoadTask(ThumbnailTarget item, boolean rnd) {
            img = item;
            roundCorners = rnd;
        }

        public void run() {

            // See if we're destroyed
            if (destroyed) return;

            Bitmap b;
            // If it's a video, use a different method
            // to load the thumbnail. //判断是否为视频
            if (MediaFileUtils.isVideo(img.holder.getFile().getAbsolutePath())) {
                b = createVideoThumbnail(img.holder.getFile().getAbsolutePath(), roundCorners);
            } else {
                b = decodeSampledBitmap(img.holder.getFile());//扫描内容如果是IMAGE 则生成缩略图
            }

            // Return if bitmap s null
            if (destroyed || b == null) return;

            // Set image view on the main thread.
            synchronized (lruCache) {
                lruCache.put(img.holder.getFile()
                        .getAbsolutePath(), b);
            }
            handler.post(new ThumbnailUiUpdate(b, img));
        }
    }

    /**
     * A ThumnailTarget is a class that holds an
     * ImageView and the FileHolder instance the
     * thumbnail will be loaded for.
     */
    private class ThumbnailTarget {
        public ImageView view;
        public FileHolder holder;

        public ThumbnailTarget(ImageView iw, FileHolder h) {
            view = iw;
            holder = h;
        }
    }

    /**
     * Handles updating the UI once we have loaded a thumbnail
     * for a given item.
     */
    private class ThumbnailUiUpdate implements Runnable {

        private Bitmap bitmap;
        private ThumbnailTarget target;

        public ThumbnailUiUpdate(Bitmap b, ThumbnailTarget tt) {
            bitmap = b;
            target = tt;
        }

        public void run() {
            try {
                // Make sure we have a valid bitmap
                // make sure we're not destroyed
                // make sure the context is valid
                if (bitmap == null ||
                        context == null || destroyed) return;

                // List views are recycled. A tagged view is updated only if its tag still equals
                // this file's absolute path; an untagged view is always updated.
                if (target.view.getTag() != null) {
                    if (target.view.getTag().equals(target.holder.getFile()
                            .getAbsolutePath())) {
                        target.view.setImageBitmap(bitmap);
                        target.holder.setIcon(new BitmapDrawable(bitmap));
                    }
                } else {
                    target.view.setImageBitmap(bitmap);
                    target.holder.setIcon(new BitmapDrawable(bitmap));
                }
            } catch (Exception e) {
                // Any failure while applying the bitmap falls back to the default drawable.
                target.view.setImageDrawable(ViewUtils.getDefaultDrawable());
            } finally {
                // Clear the target.
                target = null;
            }
        }
    }

    /**
     * Does the actual work of loading an icon for a given file.
     * As such, it must be called on the main ui thread
     *
     * @param fileHolder The file for which we're loading the icon.
     * @param c          The activity context to which we're binding.
     * @return The loaded icon, or null if no icon could be loaded.
     */
    private Drawable loadFileIcon(FileHolder fileHolder,
                                  Context c) {
        // Check for null
        String mime = fileHolder.getMimeType();
        // A null MIME type leads getFileIcon to return the default icon.
        if (mime == null) return null;

        // Get the package manager
        PackageManager pm = c.getPackageManager();

        // Set the initial icon as null
        Drawable draw = null;

        // If it's an application, try to load the icon.
        if (mime.equals("application/vnd.android.package-archive")) {
            // For an APK, the archive's own application icon is used when the archive can be
            // parsed.
            final String thePath = fileHolder.getFile().getPath();//app apk解析安装
            final PackageInfo pkgInfo = pm.getPackageArchiveInfo(thePath,
                    PackageManager.GET_ACTIVITIES);
            if (pkgInfo != null) {
                final ApplicationInfo appInfo = pkgInfo.applicationInfo;
                if (Build.VERSION.SDK_INT >= 8) {
                    // Pointing both source dirs at the archive lets loadIcon read resources from
                    // the uninstalled file.
                    appInfo.sourceDir = thePath;
                    appInfo.publicSourceDir = thePath;
                }
                return appInfo.loadIcon(pm);
            }
        }

        // grab an icon from the mime.加载默认的ICON
        draw = mimeIcons.getIcon(fileHolder.getMimeType());
        if (draw != null) {
            return draw;
        }

        // Return the default icon as early as possible.
        //连接符或者空
        if ("*/*".equals(fileHolder.getMimeType())) {
            return null;
        }

        // Check to see if we can find an icon from an
        // app that handles the file.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Falls back to the icon of an installed activity that can view this URI and type.
        intent.setDataAndType(FileUtils.getUri(fileHolder.getFile()),
                fileHolder.getMimeType());
        List<ResolveInfo> list =
                pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        // If we get here, no matching intent handler found
        if (list == null || list.isEmpty()) return null;

        // If we get here, there was an intent that could handle
        // the given mime type. Get the icon of the first in the list.
        ResolveInfo rinfo = null;

        // We'll get the icon of the last item in the list, because the
        // last item in the list should be the default item.
        boolean mBestMatch = useBestMatch;
        // Uses the preference read in the constructor: the last entry when false, the first when
        // true.
        if (!mBestMatch)
            // Default
            rinfo = list.get(list.size() - 1);
        else
            // Best match
            rinfo = list.get(0);

        // Load the best icon.
        return rinfo.loadIcon(pm);
    }

    /**
     * Gets the file's icon.
     *
     * @param holder The FileHolder for the file in question
     * @param ctx    The app context
     * @param round  Whether to round video thumbnails or not
     * @return The file icon
     */
    private Drawable getFileIcon(FileHolder holder, Context ctx, boolean round) {

        // Load the file's icon
        Drawable draw = loadFileIcon(holder, ctx);
        if (draw == null) {
            // If we got here, we exhausted all possiblities, so return the
            // default icon.
            return IconLoader.getIcon(ctx, "1");
        }

        // Resize the image
        int dps = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, ctx.getResources()
                .getDisplayMetrics());
        draw = ImageUtils.resizeDrawable(draw, dps, dps);

        return draw;
    }

    /**
     * Pause image loading.
     */
    public void pauseLoading() {
        executor.pause();
    }

    /**
     * Resume image loading.
     */
    public void resumeLoading() {
        executor.resume();
    }

    public void cancelPurge() {
        handler.removeCallbacks(purgeTask);
    }

    private void restartPurgeTimer() {
        handler.removeCallbacks(purgeTask);
        // 40000 ms, which is 40 seconds; each new request pushes the purge back again.
        handler.postDelayed(purgeTask, 40000L);
    }

    /**
     * Create a Video Thumnail using the Ultils class provided in the
     * ThumbnailUtils class。
     * 视频缩略图
     *
     * @param path  The Video path
     * @param round boolean to determine whether the thumbnail needs
     *              to be rounded or not
     * @return The thumbnail created
     */
    private Bitmap createVideoThumbnail(String path, boolean round) {
        //Try to decode the video frame
        Bitmap b = ThumbnailUtils.createVideoThumbnail(path,
                Thumbnails.MICRO_KIND);
        if (b == null) {
            if (!failedPaths.contains(path)) {
                failedPaths.add(path);
            }
            return null;
        }
        //Round this video

        final Paint paint2 = new Paint();//这是覆盖的图片
        paint2.setAntiAlias(true);

        Bitmap output;
        Paint p = new Paint();
        p.setAntiAlias(true);
        // The frame is painted through a shader so the rounded rectangle clips it to rounded
        // corners; the corner radius is 10px.
        p.setShader(new BitmapShader(b,
                BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP));
        output = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(output);
        if (round) {
            c.drawRoundRect(new RectF(0, 0, b.getWidth(), b.getHeight()), 10f, 10f, p);
        } else {
            c.drawRect(new RectF(0, 0, b.getWidth(), b.getHeight()), p);
        }
        // Centres the overlay: left = frame width/2 - overlay width/2, and top likewise with the
        // heights.
        c.drawBitmap(videoOverlay,
                b.getWidth() / 2f - videoOverlay.getWidth() / 2f,
                b.getHeight() / 2f - videoOverlay.getHeight() / 2f, paint2
        );
        // The frame is copied into output above, so the source bitmap can be freed at once.
        if (b != output) b.recycle();
        return output;
    }


    /**
     * 判断文件是否为图片格式
     *
     * @param path
     * @return
     */
    private boolean isImageFile(String path) {
        // Matches only all-lower or all-upper extensions; ".Jpg" is not treated as an image.
        // Called with the file name, not the full path.
        if (path.endsWith(".jpg") || path.endsWith(".JPG") || path.endsWith(".jpeg") || path.endsWith(".JPEG") ||
                path.endsWith(".png") || path.endsWith(".PNG") || path.endsWith(".gif") || path.endsWith(".GIF") ||
                path.endsWith(".bmp") || path.endsWith(".BMP")) {
            return true;
        }
        return false;
    }
}

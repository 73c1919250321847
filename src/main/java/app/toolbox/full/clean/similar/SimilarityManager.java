/*
 * Compares photos for similarity. It builds fingerprints from the media store thumbnail of a
 * PhotoItem, compares fingerprint strings through one shared PicSimilarityChecker, and offers
 * threshold tests on a size ratio and a numeric margin. buildFingerprint fills only the average
 * fingerprint; the colour one stays "default" unless an exception sets both to "fail_exception".
 */
package app.toolbox.full.clean.similar;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.toolbox.full.clean.PhotoItem;
import com.jaldatra.base.AppConfig;

public final class SimilarityManager {
    private static SimilarityChecker checker = new PicSimilarityChecker();

    /**
     * Difference relative to the larger size: 800 and 1000 give (1000 - 800) / 1000 = 0.2, and two
     * zero sizes give 0.
     */
    public float sizeDifferenceRatio(PhotoItem master, PhotoItem candidate) {
        long large;
        long small;
        if (candidate.size > master.size) {
            large = candidate.size;
            small = master.size;
        } else {
            large = master.size;
            small = candidate.size;
        }
        float ratio = 0.0f;
        if (large != 0) {
            ratio = (float) (((large - small) + 0.0d) / large);
        }
        return ratio;
    }

    /**
     * Returns null when there is no cursor or no matching row, the _id string on success, and an
     * empty string if an exception comes before the read.
     */
    public String queryMediaId(ContentResolver resolver, String path) {
        String id = "";
        String selection = "_data = ?";
        try {
            Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, selection, new String[]{path}, null);
            if (cursor == null || cursor.getCount() == 0) {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex("_id");
            id = cursor.getString(column_index);
            cursor.close();
        } catch (Exception e) {
            // the id read so far is returned
        }
        return id;
    }

    public SimilarFingerRecord fingerprintFor(PhotoItem master) {
        if (master == null) {
            return null;
        }
        return buildFingerprint(master);
    }

    public boolean isSimilarFingers(String fingerprint, String fingerprint2) {
        if (fingerprint == null || fingerprint2 == null) {
            return false;
        }
        boolean isSimilar = compareFingers(false, fingerprint, fingerprint2);
        return isSimilar;
    }

    /**
     * Only the first two strings are compared, so callers must pass at least two; hashY is
     * forwarded as the checker's flag.
     */
    public boolean compareFingers(boolean hashY, String... hashString) {
        if (hashString != null) {
            return checker.isSimilar(hashY, hashString[0], hashString[1]);
        }
        return false;
    }

    public SimilarFingerRecord buildFingerprint(PhotoItem master) {
        String fingerprintAveAlgo = "default";
        String fingerprintColorAlgo = "default";
        if (master != null && !TextUtils.isEmpty(master.hash)) {
            try {
                ContentResolver contentResolver = AppConfig.getAppContext().getContentResolver();
                // master.hash is parsed as a media id, so a non-numeric value lands in the catch
                // and marks both fingerprints as failed.
                Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, Long.parseLong(master.hash), 3, null);
                Bitmap bitmap = SimilarityChecker.scaleBitmap(thumbnail);
                fingerprintAveAlgo = checker.computeHash(bitmap);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                if (thumbnail != null) {
                    thumbnail.recycle();
                }
            } catch (Exception e) {
                fingerprintAveAlgo = "fail_exception";
                fingerprintColorAlgo = "fail_exception";
            }
        } else {
            // A missing or empty hash is recorded as timeout_exception, which isValidHash rejects,
            // so such a photo never matches.
            fingerprintAveAlgo = "timeout_exception";
        }
        // The record has definition 0 and mediaId -1, so SimilarFingerDao.saveAll skips it unless
        // those fields are set.
        return new SimilarFingerRecord(fingerprintColorAlgo, fingerprintAveAlgo, 0.0d);
    }

    /**
     * Below one half: a ratio of 0.2 from sizeDifferenceRatio passes, and 0.5 does not.
     */
    public boolean isSmallDifference(float ratio) {
        return ratio < 0.5f;
    }

    /**
     * Strict comparison: a margin of exactly 36000 does not count.
     */
    public boolean isRecent(long margin) {
        return margin < 36000;
    }
}

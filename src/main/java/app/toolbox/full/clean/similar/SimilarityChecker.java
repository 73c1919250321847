/*
 * Base for image similarity checkers: a subclass turns a bitmap into a hash string and decides
 * whether two hashes match, while the static helpers scale input to a 32×32 sample and reject
 * marker strings.
 */
package app.toolbox.full.clean.similar;

import android.graphics.Bitmap;
import android.text.TextUtils;

public abstract class SimilarityChecker {
    protected static int sampleSize = 32;

    /**
     * Scales with filtering off to sampleSize × sampleSize; 32 matches the grid PerceptualHash
     * reads.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, sampleSize, sampleSize, false);
    }

    /**
     * Null, empty and the four marker strings are invalid, and any other string passes.
     */
    public static boolean isValidHash(String hash) {
        return (TextUtils.isEmpty(hash) || hash.equals("thumb_not_exist") || hash.equals("create_bmp_fail") || hash.equals("fail_exception") || hash.equals("timeout_exception")) ? false : true;
    }

    public abstract String computeHash(Bitmap bitmap);

    /**
     * @param hashX 图像X的hashValue
     * @param hashY 图像Y的hashValue
     * @return X和Y两个图像是否相似
     */
    public abstract boolean isSimilar(boolean aggressive, String hashX, String hashY);
}

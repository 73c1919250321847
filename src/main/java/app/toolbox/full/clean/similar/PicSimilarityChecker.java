/*
 * Implements SimilarityChecker with PerceptualHash: a thumbnail becomes the decimal string of its
 * 64-bit hash, and two such strings count as similar when at most 9 of the 64 bits differ.
 */
package app.toolbox.full.clean.similar;

import android.graphics.Bitmap;

import java.io.IOException;

public class PicSimilarityChecker extends SimilarityChecker {
    @Override
    public String computeHash(Bitmap thumbnail) {
        if (thumbnail == null) {
            return "thumb_not_exist";
        }
        try {
            long hash = PerceptualHash.perceptualHash(thumbnail);
            return String.valueOf(hash);
        } catch (IOException e) {
            return "thumb_not_exist";
        }
    }

    @Override
    public boolean isSimilar(boolean qualityFlag, String fpA, String fpB) {
        // Empty or marker strings never match. A non-numeric string makes parseLong throw, which
        // also gives false. qualityFlag is not used.
        if (!SimilarityChecker.isValidHash(fpA) || !SimilarityChecker.isValidHash(fpB)) {
            return false;
        }
        try {
            long longA = Long.parseLong(fpA);
            long longB = Long.parseLong(fpB);
            float distance = PerceptualHash.hammingDistance(longA, longB);
            return distance <= 9.0f;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

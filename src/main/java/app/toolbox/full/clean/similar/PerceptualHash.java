/*
 * Computes a 64-bit perceptual hash of an image and compares two hashes by counting the bits that
 * differ. perceptualHash reads the top-left 32×32 pixels, converts them to gray and applies a
 * two-dimensional discrete cosine transform as matrix products. It then keeps the 8×8
 * lowest-frequency coefficients and sets one bit for each coefficient above their mean. The input
 * bitmap is recycled during hashing, so callers must not use it afterwards.
 */
package app.toolbox.full.clean.similar;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.IOException;
import java.lang.reflect.Array;

public class PerceptualHash {
    /**
     * Builds the n×n orthonormal DCT-II basis: row 0 is sqrt(1/n) everywhere, and row i, column j
     * is sqrt(2/n)·cos(πi(j+0.5)/n). For n = 32, row 0 holds about 0.177.
     */
    private static double[][] dctMatrix(int n) {
        double[][] result = (double[][]) Array.newInstance(Double.TYPE, n, n);
        double k1 = Math.sqrt(1.0d / n);
        double k2 = Math.sqrt(2.0d / n);
        for (int i = 0; i < n; i++) {
            result[0][i] = k1;
        }
        for (int i2 = 1; i2 < n; i2++) {
            for (int j = 0; j < n; j++) {
                double a = Math.cos(i2 * 3.141592653589793d * (j + 0.5d) / n) * k2;
                result[i2][j] = a;
            }
        }
        return result;
    }

    public static long perceptualHash(Bitmap bi) throws IOException {
        int[] pixels = scaledGrayPixels(bi, 32);
        double[] dctlowFreq = toDctCoefficients(pixels, 32);
        long hash = computeHashBits(dctlowFreq);
        return hash;
    }

    /**
     * Copies the top-left 8×8 block row by row, so coefficient (i, j) lands at index i*8+j and
     * later becomes bit i*8+j.
     */
    private static double[] toDctCoefficients(int[] pixels, int len) {
        double[][] dct = computeDct(pixels, len);
        double[] dctlowFreq = new double[64];
        for (int i = 0; i < 8; i++) {
            System.arraycopy(dct[i], 0, dctlowFreq, i * 8, 8);
        }
        return dctlowFreq;
    }

    /**
     * Bit i is set when value i is strictly above the mean of all 64 values. The mask shifts
     * through every bit of the long, bit 63 included, so a negative result is a normal hash.
     */
    private static long computeHashBits(double[] dctValues) {
        double total = 0.0d;
        for (double value : dctValues) {
            total += value;
        }
        double avg = total / dctValues.length;
        long one = 1;
        long hash = 0;
        for (int i = 0; i < dctValues.length; i++) {
            if (dctValues[i] > avg) {
                hash |= one;
            }
            one <<= 1;
        }
        return hash;
    }

    /**
     * Integer luma with weights 38, 75 and 15 for red, green and blue, summing to 128, so the
     * shift by 7 divides by 128; white gives (255·128)>>7 = 255.
     */
    private static int grayscaleLuma(int pixel) {
        return ((Color.green(pixel) * 75) + (Color.blue(pixel) * 15) + (Color.red(pixel) * 38)) >> 7;
    }

    /**
     * The bitmap must be at least len×len pixels or getPixels throws;
     * SimilarityChecker.scaleBitmap produces exactly 32×32. After the copy, only the ints are
     * used.
     */
    private static int[] scaledGrayPixels(Bitmap bi, int len) {
        int[] pixels = new int[len * len];
        bi.getPixels(pixels, 0, len, 0, 0, len, len);
        bi.recycle();
        for (int i = 0; i < pixels.length; i++) {
            int val = grayscaleLuma(pixels[i]);
            pixels[i] = Color.rgb(val, val, val);
        }
        return pixels;
    }

    /**
     * C·M·Cᵀ is the separable 2-D DCT: the left product transforms the columns and the right
     * product the rows.
     */
    private static double[][] computeDct(int[] pixels, int len) {
        double[][] matrix = (double[][]) Array.newInstance(Double.TYPE, len, len);
        for (int i = 0; i < len; i++) {
            for (int j = 0; j < len; j++) {
                matrix[i][j] = pixels[(i * len) + j];
            }
        }
        double[][] c = dctMatrix(len);
        double[][] cT = transposeMatrix(c, len);
        double[][] mat = multiplyMatrix(multiplyMatrix(c, matrix, len), cT, len);
        return mat;
    }

    private static double[][] multiplyMatrix(double[][] m1, double[][] m2, int n) {
        double[][] result = (double[][]) Array.newInstance(Double.TYPE, n, n);
        for (int row = 0; row < n; row++) {
            for (int col = 0; col < n; col++) {
                double sum = 0.0d;
                for (int idx = 0; idx < n; idx++) {
                    sum += m1[row][idx] * m2[idx][col];
                }
                result[row][col] = sum;
            }
        }
        return result;
    }

    private static double[][] transposeMatrix(double[][] m, int n) {
        double[][] mat = (double[][]) Array.newInstance(Double.TYPE, n, n);
        for (int row = 0; row < n; row++) {
            for (int col = 0; col < n; col++) {
                mat[row][col] = m[col][row];
            }
        }
        return mat;
    }

    /**
     * Counts the set bits of the XOR by summing bit pairs, then nibbles, then bytes in place. The
     * final multiply adds every byte count into the top byte, which the shift by 56 reads, giving
     * 0 to 64.
     */
    public static int hammingDistance(long string1, long string2) {
        long vector = string1 ^ string2;
        long count = vector - ((vector >> 1) & 6148914691236517205L);
        long count2 = ((count >> 2) & 3689348814741910323L) + (count & 3689348814741910323L);
        long count3 = ((count2 >> 4) + count2) & 1085102592571150095L;
        return (int) ((count3 * 72340172838076673L) >> 56);
    }
}

/*
 * Parses numbers leniently, returning zero for anything that fails, and clamps values into a
 * range.
 */
package common.utils;

/**
 * Lenient number parsing (0 on bad input) and clamping.
 */
public class NumberUtils {
    public static float toFloat(String s) {
        // A null string throws at trim and is caught, so null, blank and badly formed input all
        // give 0.
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    public static long toLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * For example, clamp(0, 15, 10) gives 10. When min is greater than max, the result is always
     * min.
     */
    public static long clamp(long min, long value, long max) {
        return Math.max(min, Math.min(value, max));
    }

    public static float clamp(float min, float value, float max) {
        return Math.max(min, Math.min(value, max));
    }
}

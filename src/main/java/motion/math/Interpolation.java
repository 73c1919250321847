package motion.math;

/**
 * Value helpers for scroll-driven animation.
 */
public class Interpolation {
    /** value limited to min..max. */
    public static float clamp(float min, float value, float max) {
        return Math.max(min, Math.min(value, max));
    }

    /** The animated value for this scroll step, kept between min and max. */
    public static float animateValue(float min, float value, float max) {
        return clamp(min, value, max);
    }
}

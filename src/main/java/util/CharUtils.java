package util;

/**
 * Sort-key helpers.
 */
public class CharUtils {
    /** "0" for true, "1" for false, so that true entries sort first as a text prefix. */
    public static String firstCharOf(boolean flag) {
        return flag ? "0" : "1";
    }
}

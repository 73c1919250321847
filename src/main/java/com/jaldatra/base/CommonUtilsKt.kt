/*
 * String hash helpers that return a non-negative value in all but one case, plus a dp-to-pixel
 * conversion.
 */
package com.jaldatra.base

/**
 * Math.abs leaves Int.MIN_VALUE unchanged, so a string with that hash stays negative.
 */
val String.absHash: Int
    get() {
        return Math.abs(this.hashCode())
    }

fun String.absHashCode(): Int = absHash

@JvmName("absHashCodeOf")
fun absHashCode(s: String): Int = s.absHash

/**
 * Rounds half up. Example: 16f at density 2.75 gives 44.5, which truncates to 44. Without a
 * context the density is taken as 1, so 16f gives 16.
 */
fun Float.dpToPx(): Int {
    val context = AppConfig.appContext
    if (context == null || context.resources == null || context.resources.displayMetrics == null) {
        return (this + 0.5f).toInt()
    }

    val density: Float = context.resources.displayMetrics.density
    return (this * density + 0.5f).toInt()
}

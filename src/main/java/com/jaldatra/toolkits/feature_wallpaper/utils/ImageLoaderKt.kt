/*
 * Extension functions that load a bitmap or a url into an ImageView through Glide with center
 * crop; the url version adds rounded corners and an optional placeholder.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import android.content.Context
import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as ImageCacheStrategy

fun Context.loadBitmap(bitmap: Bitmap?, imageView: ImageView) {
    // A null bitmap loads nothing and leaves the view unchanged.
    if (bitmap != null) {
        Glide.with(this).load(bitmap).centerCrop().into(imageView)
    }
}

/**
 * 可指定圆角的图片加载,url为纯数字时按资源id加载
 * @param placeHolder 可指定默认占位图
 */
fun Context.loadImage(
    url: String, imageView: ImageView, radius: Int,
    cornerType: ImageCacheStrategy.CornerType, placeHolder: Int?
) {
    // A string such as "12" parses to Int 12, and any string that toInt rejects is passed to Glide
    // as the String itself.
    val data: Any = try {
        url.toInt()
    } catch (e: Exception) {
        url
    }
    Glide.with(this).load(data).centerCrop().run {
        (placeHolder?.let { placeholder(it) } ?: this)
            .transform(ImageCacheStrategy(radius, 0, cornerType))
    }.into(imageView)
}

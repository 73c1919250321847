package com.jaldatra.toolkits.feature_wallpaper.utils

import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean

internal interface CustomVideoInfoDao {

    fun getAll(): List<CustomVideoInfoBean>

    /**
     * Both url and path must match; null when no stored bean does.
     */
    fun findByUrl(url : String, path : String): CustomVideoInfoBean?

    fun insert(vararg infoBeans: CustomVideoInfoBean)

    fun update(vararg infoBeans: CustomVideoInfoBean)

    fun delete(infoBean: CustomVideoInfoBean)

    fun getPagedVideos(): e.i.d_2.a<Int, CustomVideoInfoBean>
}

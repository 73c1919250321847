/*
 * Declares the stored operations on CustomVideoInfoBean records: list, lookup by url and path,
 * insert, update, delete, and a paged DataSource factory that CustomVideoViewModel reads.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import androidx.paging.DataSource
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean

interface CustomVideoInfoDao {

    fun getAll(): List<CustomVideoInfoBean>

    fun findByUrl(url : String, path : String): CustomVideoInfoBean?

    fun insert(vararg infoBeans: CustomVideoInfoBean)

    fun update(vararg infoBeans: CustomVideoInfoBean)

    fun delete(infoBean: CustomVideoInfoBean)

    fun getPagedVideos(): DataSource.Factory<Int, CustomVideoInfoBean>
}

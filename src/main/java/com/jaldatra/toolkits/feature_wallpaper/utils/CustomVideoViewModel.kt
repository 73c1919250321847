/*
 * Exposes the custom video records from DatabaseHelper.dao as LiveData holding paged lists.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.paging.LivePagedListBuilder
import androidx.paging.PagedList
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean

internal class CustomVideoViewModel(app: Application) : AndroidViewModel(app) {

    private val dao = DatabaseHelper.dao

    /**
     * Pages load 50 items at a time, with placeholders for rows not yet loaded, and at most 300
     * items are held at once.
     */
    val pagedVideos: LiveData<PagedList<CustomVideoInfoBean>> = LivePagedListBuilder(
        dao.getPagedVideos(),
        PagedList.Config.Builder().setPageSize(50).setEnablePlaceholders(true).setMaxSize(300).build()
    ).build()

}

package com.jaldatra.toolkits.feature_wallpaper.utils

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean

internal class CustomVideoViewModel(app: Application) : AndroidViewModel(app) {

    private val dao = DatabaseHelper.getDao()

    /**
     * Pages hold 50 items, at most 300 are kept, and placeholders are enabled.
     */
    val pagedVideos: LiveData<e.i.h_2<CustomVideoInfoBean>> = e.i.f_2.b(
        dao.getPagedVideos(),
        e.i.j_2.b(pageSize = 50, enablePlaceholders = true, maxSize = 300)
    )

}

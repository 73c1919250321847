/*
 * Sets offsets for each item in a RecyclerView grid so that the gap between neighbouring columns
 * adds up to spacing, with the share each item takes depending on its column.
 */
package com.jaldatra.toolkits.feature_wallpaper.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格布局的间距:列与列之间的间距为spacing,首行顶部留出top,每个Item底部留出spacing
 */
internal class GridSpacingItemDecoration(
    private val top: Int, private val spacing: Int, private val spanCount: Int
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)

        if (position < spanCount)
            outRect.top = top //设置布局顶部距离
        val totalSpacing = spacing * (spanCount - 1)   //一行内间距的总和
        val decLeft = totalSpacing / spanCount  //每个Item分摊的间距
        // For example, with spacing 10 and 3 columns, decLeft is 6, so columns 0, 1 and 2 get left
        // 0, 4, 8 and right 6, 2, -2, and each neighbouring right-plus-left pair sums to 10.
        val addLeft = position % spanCount * (spacing - decLeft) //item部分区域放到本行左边
        val decRight = (spacing * spanCount - 1) / spanCount
        outRect.right = decLeft - addLeft     //设置item距离右边缩多少像素
        outRect.left = addLeft
        outRect.bottom = spacing
    }
}

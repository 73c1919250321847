/*
 * Shows one custom video wallpaper in a list cell. bind() wires the optional click callback and,
 * for CustomVideoInfoBean items only, hands off to populate(), which fills in the thumbnail, the
 * chosen flag and the remove button. The remove button opens a confirmation dialog that deletes
 * the record through the shared DAO. Other item types only have their thumbnail made visible and
 * keep whatever the recycled cell showed before.
 */
package com.jaldatra.toolkits.feature_wallpaper.module.custom

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.toolkits.feature_wallpaper.R
import com.jaldatra.toolkits.feature_wallpaper.bean.CustomVideoInfoBean
import com.jaldatra.toolkits.feature_wallpaper.utils.DatabaseHelper
import jp.wasabeef.glide.transformations.RoundedCornersTransformation as ImageCacheStrategy
import com.jaldatra.toolkits.feature_wallpaper.utils.OnItemClickListener
import com.jaldatra.toolkits.feature_wallpaper.utils.loadImage

/**
 * Inflates its own layout from the parent's context without attaching it, which RecyclerView
 * requires because it attaches the view itself.
 */
class WallpaperItemViewHolder constructor(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.xxx_video_show, parent, false)) {
    private val thumbnailView: ImageView = itemView.findViewById(R.id.iv_xxx_home_video)
    private val removeButton: ImageView = itemView.findViewById(R.id.xxx_home_remove)
    private val chooseFlagView: View = itemView.findViewById(R.id.xxx_home_choose_flag)
    private val backgroundView: View = itemView.findViewById(R.id.bg_xxx_home_custom_add_layout)
    private val addLayoutView: View = itemView.findViewById(R.id.fl_xxx_home_custom_add_layout)

    /**
     * The click listener is installed only when a callback is given. It reports adapterPosition at
     * click time, not bind time, so it reflects later moves.
     */
    fun bind(item: Any?, clickListener: OnItemClickListener?) {
        if (clickListener != null) {
            itemView.setOnClickListener {
                (item as? CustomVideoInfoBean)?.let { clickListener.onItemClicked(adapterPosition, it) }
            }
        }
        thumbnailView.visibility = View.VISIBLE
        if (item is CustomVideoInfoBean) {
            // This is made visible before populate() runs, so populate() can hide it again for the
            // chosen item. With the reverse order, the chosen item would show a remove button.
            removeButton.visibility = View.VISIBLE
            populate(item)
        }
    }

    private fun populate(item: CustomVideoInfoBean) {
        addLayoutView.visibility = View.GONE
        val imagePath = item.imagePath
        // A path is drawn with all four corners rounded at radius 10, with the default background
        // as placeholder. A null path shows only that background.
        if (imagePath != null) {
            itemView.context.loadImage(imagePath, thumbnailView, 10, ImageCacheStrategy.CornerType.ALL, R.drawable.home_item_default_bg)
        } else {
            thumbnailView.setImageResource(R.drawable.home_item_default_bg)
        }
        // The currently applied wallpaper shows a flag and cannot be removed
        val isChosen = item.chooseThis
        // Only the value 1 counts as chosen. For null, 0 or any other value the flag is hidden and
        // the remove button stays as bind() left it.
        if (isChosen != null && isChosen == 1) {
            chooseFlagView.visibility = View.VISIBLE
            removeButton.visibility = View.GONE
        } else {
            chooseFlagView.visibility = View.GONE
        }
        // A new listener is set on each bind, so a recycled cell always deletes its current item
        // and never a previous one.
        removeButton.setOnClickListener(DeleteClickListener(item))
    }

    private class DeleteClickListener internal constructor(private val item: CustomVideoInfoBean) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The negative button does nothing and the dialog just closes. Only the positive
            // button calls delete on the item captured at bind time.
            AlertDialog.Builder(v.context)
                .setMessage("确定删除这个动态壁纸吗?")
                .setNegativeButton("取消") { _, _ -> }
                .setPositiveButton("删除") { _, _ ->
                    DatabaseHelper.dao.delete(item)
                }
                .show()
        }
    }
}

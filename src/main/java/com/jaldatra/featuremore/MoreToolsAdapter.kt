/*
 * Binds each tool to a grid cell showing its icon and title string resource, and forwards a tap on
 * the cell to the onItemClick callback with that cell's tool. The owner fills the list directly,
 * and the adapter keeps no other state.
 */
package com.jaldatra.featuremore

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.featuremore.bean.MoreToolsBean
import com.jaldatra.featuremore.viewbinding.HomeToolItemBinding

class MoreToolsAdapter : RecyclerView.Adapter<MoreToolsAdapter.ToolViewHolder>() {

    /**
     * 点击事件监听
     */
    var onItemClick: ((MoreToolsBean) -> Unit)? = null

    /**
     * Callers change this list directly; changes made after the adapter is attached only appear
     * once the caller notifies the adapter.
     */
    val items: MutableList<MoreToolsBean> = mutableListOf()

    inner class ToolViewHolder(val binding: HomeToolItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: ToolViewHolder, position: Int) {
        val moreToolsBean = items[position]
        holder.binding.apply {
            iconView.setImageResource(moreToolsBean.iconRes)
            titleView.text = titleView.context.getString(moreToolsBean.strRes)
            // The listener captures the tool bound at this position, so a recycled holder gets a
            // fresh listener on each bind.
            root.setOnClickListener {
                onItemClick?.invoke(moreToolsBean)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ToolViewHolder =
        ToolViewHolder(HomeToolItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount(): Int = items.size
}

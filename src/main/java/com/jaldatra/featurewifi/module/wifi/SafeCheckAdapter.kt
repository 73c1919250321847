/*
 * Shows a list of check rows, each with a label and a status icon, for three kinds of row data
 * held together in one untyped list. onBindViewHolder picks a branch by the runtime type of the
 * item. All three branches read a desc text, a label resource from an enum field and a numeric
 * stats code, and map them the same way. Because items is public and mutable, whoever fills it
 * must also notify the adapter before the rows change.
 */
package com.jaldatra.featurewifi.module.wifi

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.RecyclerView
import com.jaldatra.featurewifi.R
import com.jaldatra.featurewifi.binding.ItemCheckSafeBinding
import com.jaldatra.featurewifi.check.WeChatCleanData
import com.jaldatra.featurewifi.check.WifiCheckData
import com.jaldatra.featurewifi.check.WifiOptimizationData

class SafeCheckAdapter :
    RecyclerView.Adapter<SafeCheckAdapter.SafeCheckViewHolder>() {

    inner class SafeCheckViewHolder(val binding: ItemCheckSafeBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Holds WifiCheckData, WifiOptimizationData and WeChatCleanData objects side by side. An item
     * of any other type matches no branch in onBindViewHolder, so its recycled row keeps the text
     * and icon it last showed.
     */
    var items = mutableListOf<kotlin.Any>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SafeCheckViewHolder {
        val binding =
            ItemCheckSafeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SafeCheckViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SafeCheckViewHolder, position: Int) {
        val currentBean = items[position]
        when (currentBean) {
            is WifiCheckData -> {
                // A non-empty desc takes priority over the enum label, so a row with desc
                // "Scanning" shows that text. A desc of null or "" falls back to the labelRes
                // string of enumWifiCheck.
                holder.binding.safeNameTv.text =
                    if (!currentBean.desc.isNullOrEmpty()) {
                        currentBean.desc
                    } else {
                        holder.binding.safeNameTv.context.getString(currentBean.enumWifiCheck.labelRes)
                    }
                holder.binding.safeStateIcon.apply {
                    // Rows are recycled, so a spinner started for an earlier item must be stopped
                    // before the new icon is set; otherwise a finished row could keep rotating.
                    clearAnimation()
                    // Stats picks the icon: 0 shows waiting_clean_ic, 1 shows check_loading spun
                    // by the rotate animation, 3 shows done_ic, and any other value, 2 included,
                    // shows check_wrong.
                    when (currentBean.stats) {
                        0 -> {
                            setImageResource(R.drawable.waiting_clean_ic)
                        }
                        1 -> {
                            setImageResource(R.drawable.check_loading)
                            // The animation is loaded fresh on each bind and runs until the next
                            // clearAnimation on this view.
                            startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
                        }
                        3 -> {
                            setImageResource(R.drawable.done_ic)
                        }
                        else -> {
                            setImageResource(R.drawable.check_wrong)
                        }
                    }
                }
            }

            is WifiOptimizationData -> {
                // Uses the same desc-then-label rule, taking the label from enumWifiOptimization.
                holder.binding.safeNameTv.text =
                    if (!currentBean.desc.isNullOrEmpty()) {
                        currentBean.desc
                    } else {
                        holder.binding.safeNameTv.context.getString(currentBean.enumWifiOptimization.labelRes)
                    }
                holder.binding.safeStateIcon.apply {
                    clearAnimation()
                    // Uses the same stats-to-icon mapping as the WifiCheckData branch.
                    when (currentBean.stats) {
                        0 -> {
                            setImageResource(R.drawable.waiting_clean_ic)
                        }
                        1 -> {
                            setImageResource(R.drawable.check_loading)
                            startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
                        }
                        3 -> {
                            setImageResource(R.drawable.done_ic)
                        }
                        else -> {
                            setImageResource(R.drawable.check_wrong)
                        }
                    }
                }
            }

            is WeChatCleanData -> {
                holder.binding.safeNameTv.text =
                    if (!currentBean.desc.isNullOrEmpty()) {
                        currentBean.desc
                    } else {
                        // The fallback label here also comes from a field named
                        // enumWifiOptimization, in this case on WeChatCleanData.
                        holder.binding.safeNameTv.context.getString(currentBean.enumWifiOptimization.labelRes)
                    }
                holder.binding.safeStateIcon.apply {
                    clearAnimation()
                    when (currentBean.stats) {
                        0 -> {
                            setImageResource(R.drawable.waiting_clean_ic)
                        }
                        1 -> {
                            setImageResource(R.drawable.check_loading)
                            startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate))
                        }
                        3 -> {
                            setImageResource(R.drawable.done_ic)
                        }
                        else -> {
                            setImageResource(R.drawable.check_wrong)
                        }
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        return items.size
    }

}

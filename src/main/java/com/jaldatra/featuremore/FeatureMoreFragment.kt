/*
 * Shows a grid of tools and a random joke, launches a tapped tool, and retries that tool after a
 * permission request. A tap stores the tool and passes it to startMoreTool. If a request code
 * comes back, it is kept, and when a permission-result event arrives with the same code the stored
 * tool is launched once more. The joke strings are read from resources on first use, and the
 * refresh button picks a new one.
 */
package com.jaldatra.featuremore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import com.jaldatra.base.BindingFragment
import com.jaldatra.base.events.EventMessage
import com.jaldatra.featuremore.bean.MoreToolsBean
import com.jaldatra.featuremore.viewbinding.FeatureMoreBinding

class FeatureMoreFragment : BindingFragment<FeatureMoreBinding>("feature_more") {

    private val toolAdapter = MoreToolsAdapter()
    private var jokes: Array<String>? = null
    private var selectedTool: MoreToolsBean? = null
    private var pendingRequestCode: Int = -1110

    override fun initViews() {
        binding?.apply {
            toolsRecycler.layoutManager =
                GridLayoutManager(root.context, 3)
            // Items are added before the adapter is attached, so no change notification is needed.
            toolAdapter.items.addAll(MoreToolsBean.loadTools())
            toolAdapter.onItemClick = { toolsBean ->
                selectedTool = toolsBean
                //返回-1表示已直接打开 否则记录权限请求码
                val result = selectedActivity()?.startMoreTool(toolsBean)
                if (result != -1) {
                    // The result is null when selectedActivity() yields no activity, and -110 is
                    // stored in that case.
                    pendingRequestCode = result ?: -110
                }
            }
            toolsRecycler.adapter = toolAdapter
            refreshButton.setOnClickListener { loadJoke() }
        }
        loadJoke()
    }

    override fun onEvent(event: EventMessage) {
        super.onEvent(event)
        when (event.type) {
            "BASE_EVENT_PERMISSION_RESULT" -> {
                try {
                    // The event carries [requestCode, permissions, grantResults]; a shorter list
                    // is ignored, and an element of the wrong type is caught and printed.
                    event.listAny?.let {
                        if (it.size >= 3) {
                            onPermissionResult(
                                it[0] as Int,
                                it[1] as Array<String>,
                                it[2] as IntArray
                            )
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): FeatureMoreBinding =
        FeatureMoreBinding.inflate(inflater, container, false)

    private fun loadJoke() {
        // The resource array is reloaded whenever the cache is null or empty.
        if (jokes.isNullOrEmpty()) {
            jokes = resources.getStringArray(R.array.joke)
        }
        binding?.jokeText?.text = jokes?.random()
    }

    private fun onPermissionResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Grant results are not read here, because startMoreTool checks the permissions itself and
        // asks again if they are still missing. selectedTool is then cleared, so a later result
        // with the same code does nothing.
        if (requestCode == pendingRequestCode &&
            selectedTool != null) {
            selectedActivity()?.startMoreTool(selectedTool!!)
            selectedTool = null
        }
    }
}

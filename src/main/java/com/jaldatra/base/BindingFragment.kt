/*
 * Base fragment that inflates its binding in onCreateView. initViews and EventBus2 registration
 * wait for the first onResume after onViewCreated. onDestroyView resets the flags and unregisters,
 * so a recreated view is set up again. The host must be an AActivity, or onAttach throws. Events
 * reach onEvent on the thread that calls onChanged, with no dispatcher switch.
 */
package com.jaldatra.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.MainThread
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.jaldatra.base.events.EventBus2
import com.jaldatra.base.events.EventMessage

abstract class BindingFragment<T : ViewBinding> (
    fTag: String
) : TaggedFragment (fTag), Observer<EventMessage?> {
    /**
     * Null until the first onCreateView. It is not cleared in onDestroyView, so it keeps the last
     * view.
     */
    var binding: T? = null
        private set
    var hostActivity: AActivity? = null
        private set

    private var viewCreated = false
    private var initialized = false

    var isDestroyed = false
        private set

    abstract fun initViews()

    fun selectedActivity(): AActivity? = hostActivity

    abstract fun createBinding(
        inflater: android.view.LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T

    /**
     * Runs at most once per created view, on the first resume after onViewCreated.
     */
    private fun initIfReady() {
        if (viewCreated && !initialized) {
            this.initViews()
            initialized = true

            EventBus2.instance.register(this@BindingFragment, this@BindingFragment)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is AActivity) {
            hostActivity = context
        } else {
            throw RuntimeException("wrong activity")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        try {
            // Detaches any previous root from its parent before a new binding replaces it. Errors
            // are ignored.
            val b = this.binding
            if (b != null) {
                val p = b.root.parent
                if (p is ViewGroup) {
                    p.removeView(b.root)
                }
            }
        }
        catch (e: Exception) {
            // no-op
        }

        this.binding = this.createBinding(inflater, container, savedInstanceState)
        return this.binding?.root
    }

    override fun onDestroy() {
        this.isDestroyed = true

        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A recreated view gets its initViews and registration again.
        viewCreated = false
        initialized = false
        // Stops event delivery while the fragment has no view.
        EventBus2.removeObserver(this)
    }

    override fun onDetach() {
        this.hostActivity = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()

        initIfReady()
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewCreated = true
        this.isDestroyed = false
    }

    /**
     * Calls onEvent directly on the calling thread, unlike BaseActivity.
     */
    override fun onChanged(event: EventMessage?) {
        if (event != null) {
            this.onEvent(event)
        }
    }

    /**
     * Override to handle [EventMessage]s posted to [EventBus2].
     */
    @MainThread
    open fun onEvent(event: EventMessage) {}
}

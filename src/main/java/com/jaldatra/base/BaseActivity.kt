/*
 * Typed base activity. onCreate gets the view binding from createBinding, sets it as the content
 * view, calls setupViews and then registers with EventBus2. Events arrive in onChanged, which
 * relaunches on the main dispatcher inside lifecycleScope and calls onEvent, logging any
 * exception. Permission results are posted again to EventBus2. replaceFragment switches the
 * visible fragment by hiding and showing, not removing.
 */
package com.jaldatra.base

import android.os.Bundle
import androidx.annotation.MainThread
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.jaldatra.base.analytics.Logger
import com.jaldatra.base.events.EventBus2
import com.jaldatra.base.events.EventMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseActivity<T: ViewBinding> : AActivity(), Observer<EventMessage?> {

    /**
     * Reading binding before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var internalBinding: T

    var binding: T
        get() = internalBinding
        private set(value) { internalBinding = value }

    abstract fun createBinding(): T
    abstract fun setupViews(savedInstanceState: Bundle?)

    /**
     * The binding must exist before setupViews. Views are set up before the activity registers as
     * an observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = createBinding()
        setContentView(binding.root)
        setupViews(savedInstanceState)

        EventBus2.instance.register(this, this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Override to handle [EventMessage]s posted to [EventBus2].
     *
     * **Note:** this fun is called inside coroutine scope on Main Dispatcher
     */
    @MainThread
    open fun onEvent(event: EventMessage) {}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reposts the request code, permissions and results so any EventBus2 observer, such as a
        // fragment, can react.
        EventBus2.instance.post("BASE_EVENT_PERMISSION_RESULT", requestCode, permissions, grantResults)
    }

    override fun onChanged(event: EventMessage?) {
        if (event != null) {
            // The lifecycleScope coroutine is cancelled when the activity is destroyed, so events
            // still pending then are dropped.
            lifecycleScope.launch(Dispatchers.Main) {
                try {
                    onEvent(event)
                } catch (e: Exception) {
                    Logger.error(e)
                }
            }
        }
    }

    /**
     * Passing the fragment that is already current does nothing. The old fragment is hidden rather
     * than removed, so it keeps its state. The target is added under its tag only the first time
     * and shown after that. Exceptions such as a commit after state is saved are printed, not
     * thrown.
     */
    fun replaceFragment(containerViewId: Int, fragmentManager: FragmentManager, oldFragment: TaggedFragment?, to: TaggedFragment) {
        if (oldFragment == to) {
            return
        }

        try {
            val ft = fragmentManager.beginTransaction()
            val tag = to.fragmentTag ?: to::class.simpleName

            if (null != oldFragment && oldFragment.isAdded()) {
                // fragment must have ID resource id or tag for fm.findFragmentByTag()

                if (to.isAdded() == false) {
                    ft.hide(oldFragment)
                    ft.add(containerViewId, to, tag)
                    ft.commit()
                } else {
                    ft.hide(oldFragment)
                    ft.show(to)
                    ft.commit()
                }
            } else {
                if (to.isAdded() == false) {
                    ft.add(containerViewId, to, tag)
                    ft.commit()
                } else {
                    ft.show(to)
                    ft.commit()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

}

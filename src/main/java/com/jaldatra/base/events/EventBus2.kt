package com.jaldatra.base.events

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

object EventBus2 : LiveData<EventMessage?>() {
    @JvmStatic
    val instance: EventBus2 get() = this

    fun register(owner: LifecycleOwner, observer: Observer<in EventMessage?>) = observe(owner, observer)

    fun post(type: String, vararg data: Any) = sendEvent(type, *data)

    fun sendEvent(type: String, vararg data: Any) {
        // Copies the varargs into an ArrayList, which EventMessage requires.
        val mTempList = arrayListOf<Any>()
        data.forEach {
            mTempList.add(it)
        }
        // Each event is delivered on the main thread before the null that follows it, so no
        // event is lost to postValue's coalescing.
        val deliver = Runnable { value = EventMessage(type, mTempList); clearEvent() }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else Handler(Looper.getMainLooper()).post(deliver)
    }

    fun clearEvent() {
        // Observers must accept a null value after each event.
        value = null
    }
}

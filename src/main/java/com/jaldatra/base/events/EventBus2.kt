package com.jaldatra.base.events

import androidx.lifecycle.LiveData

object EventBus2 : LiveData<EventMessage>() {

    fun sendEvent(type: String, vararg data: Any) {
        // Copies the varargs into an ArrayList, which EventMessage requires.
        val mTempList = arrayListOf<Any>()
        data.forEach {
            mTempList.add(it)
        }
        postValue(EventMessage(type, mTempList))
        clearEvent()
    }

    fun clearEvent() {
        // Observers must accept a null value after each event.
        postValue(null)
    }
}

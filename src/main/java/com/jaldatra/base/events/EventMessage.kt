/*
 * An event type plus an optional payload list. getFirstAny returns the first item, or null when
 * the list is null or empty.
 */
package com.jaldatra.base.events

class EventMessage(val type: String, val listAny: ArrayList<Any>?) {

    fun getFirstAny(): Any? {
        listAny?.let { l ->
            if (l.isNotEmpty()) {
                return l[0]
            }
        }
        return null
    }

    override fun toString(): String {
        return "EventMessage(type=$type, listAny=$listAny)"
    }

}

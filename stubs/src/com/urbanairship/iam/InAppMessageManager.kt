// Stand-in for the Urban Airship SDK (com.urbanairship.iam), which no registry serves: shows one
// in-app message at a time; while paused, messages wait in order and show once resumed.
package com.urbanairship.iam

import java.util.ArrayDeque
import java.util.concurrent.CopyOnWriteArrayList

class InAppMessageManager internal constructor() {
    private val listeners = CopyOnWriteArrayList<InAppMessageListener>()
    private val pending = ArrayDeque<InAppMessage>()

    /** The message on screen, or null. */
    @Volatile
    var displayedMessage: InAppMessage? = null
        private set

    @Volatile
    var isPaused: Boolean = false
        set(value) {
            field = value
            if (!value) showNext()
        }

    fun addListener(listener: InAppMessageListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: InAppMessageListener) {
        listeners.remove(listener)
    }

    /** Schedules [message] as triggered now; it shows when nothing else shows and not paused. */
    fun display(message: InAppMessage) {
        synchronized(pending) { pending.add(message) }
        showNext()
    }

    /** Closes the message on screen with [resolutionInfo]; the next waiting one follows. */
    fun finish(resolutionInfo: ResolutionInfo) {
        val message = synchronized(pending) { displayedMessage?.also { displayedMessage = null } } ?: return
        listeners.forEach { it.onMessageFinished(message, resolutionInfo) }
        showNext()
    }

    private fun showNext() {
        val next = synchronized(pending) {
            if (isPaused || displayedMessage != null) null
            else pending.poll()?.also { displayedMessage = it }
        } ?: return
        listeners.forEach { it.onMessageDisplayed(next) }
    }
}

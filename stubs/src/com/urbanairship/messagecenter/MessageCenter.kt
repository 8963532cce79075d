// Stand-in for the Urban Airship SDK (com.urbanairship.messagecenter), which no registry serves:
// the message center with its inbox and user, kept in memory.
package com.urbanairship.messagecenter

import com.urbanairship.UAirship

class MessageCenter private constructor() {
    val inbox = Inbox()
    val user = User()

    /** Shows a message (or the whole message center when the id is null) in the app's own UI. */
    fun interface OnShowMessageCenterListener {
        fun onShowMessageCenter(messageId: String?): Boolean
    }

    private var onShowListener: OnShowMessageCenterListener? = null

    fun setOnShowMessageCenterListener(listener: OnShowMessageCenterListener?) {
        onShowListener = listener
    }

    /** Hands the request to the app's listener; returns whether it showed something. */
    @JvmOverloads
    fun showMessageCenter(messageId: String? = null): Boolean =
        onShowListener?.onShowMessageCenter(messageId) ?: false

    companion object {
        @Volatile
        private var instance: MessageCenter? = null

        @JvmStatic
        fun shared(): MessageCenter {
            check(UAirship.isFlying) { "Take off must be called before MessageCenter.shared()" }
            return instance ?: synchronized(this) { instance ?: MessageCenter().also { instance = it } }
        }

        internal fun reset() {
            instance = null
        }
    }
}

/** The message center user whose credentials fetch message bodies; null until created. */
class User internal constructor() {
    @Volatile
    var id: String? = null
        private set

    @Volatile
    var password: String? = null
        private set

    fun setUser(id: String?, password: String?) {
        this.id = id
        this.password = password
    }
}

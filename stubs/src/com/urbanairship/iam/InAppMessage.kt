// Stand-in for the Urban Airship SDK (com.urbanairship.iam), which no registry serves: an in-app
// message, how it ended, and the listener told of both.
package com.urbanairship.iam

import com.urbanairship.json.JsonMap

class InAppMessage(
    val id: String,
    /** "banner", "modal", "fullscreen" or "html". */
    val displayType: String,
    val name: String? = null,
    val extras: JsonMap = JsonMap.EMPTY,
) {
    companion object {
        const val TYPE_BANNER = "banner"
        const val TYPE_MODAL = "modal"
        const val TYPE_FULLSCREEN = "fullscreen"
        const val TYPE_HTML = "html"
    }
}

/** Why a message closed: "button_click", "message_click", "user_dismissed" or "timed_out". */
class ResolutionInfo(val type: String, val buttonId: String? = null) {
    companion object {
        const val RESOLUTION_BUTTON_CLICK = "button_click"
        const val RESOLUTION_MESSAGE_CLICK = "message_click"
        const val RESOLUTION_USER_DISMISSED = "user_dismissed"
        const val RESOLUTION_TIMED_OUT = "timed_out"

        @JvmStatic
        fun dismissed() = ResolutionInfo(RESOLUTION_USER_DISMISSED)
    }
}

interface InAppMessageListener {
    fun onMessageDisplayed(message: InAppMessage)

    fun onMessageFinished(message: InAppMessage, resolutionInfo: ResolutionInfo)
}

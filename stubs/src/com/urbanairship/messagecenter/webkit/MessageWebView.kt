// Stand-in for the Urban Airship SDK (com.urbanairship.messagecenter.webkit), which no registry
// serves: a web view that loads a message's body with the message center user's credentials.
package com.urbanairship.messagecenter.webkit

import android.content.Context
import android.util.AttributeSet
import android.util.Base64
import android.webkit.WebView
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter

open class MessageWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    /** Loads [message]'s body (with Basic auth when the user exists) and marks it read. */
    fun loadMessage(message: Message) {
        val user = MessageCenter.shared().user
        val headers = HashMap<String, String>()
        if (user.id != null && user.password != null) {
            val credentials = "${user.id}:${user.password}".toByteArray(Charsets.ISO_8859_1)
            headers["Authorization"] = "Basic " + Base64.encodeToString(credentials, Base64.NO_WRAP)
        }
        loadUrl(message.messageBodyUrl, headers)
        message.markRead()
    }
}

/*
 * Handles a link tapped inside a message. The URI's string form goes to the navigator, then a
 * click event records the message id, or an empty string when the id is null.
 */
package app.inbox.ui

import android.net.Uri
import com.ralnenix.ogkit.tracking.api.ClickEvent

internal class OnMessageLinkClick(private val fragment: InboxMessageFragment) : (Uri) -> Unit {
    override operator fun invoke(uri: Uri) {
        fragment.messageViewModel
            .run {
                navigator.navigateTo(uri.toString())
                tracking.trackEvent(
                    ClickEvent(
                        "inbox_message_click",
                        mapOf("message_id" to inboxId.orEmpty())
                    )
                )
            }
    }
}

/*
 * Follows Airship in-app message events through two callbacks. On display it raises the shared
 * visible flag and tracks a view event with the message id and display type. On finish it clears
 * the flag and tracks a close click event with the id and resolution type.
 */
package airship.init

import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.InAppMessageListener
import com.urbanairship.iam.ResolutionInfo

/**
 * Both dependencies are Lazy, so each is first resolved at the first callback that reads it.
 */
internal class InAppMessageTrackingListener(
    private val inAppMessageState: Lazy<InAppMessageState>,
    private val tracker: Lazy<TrackingService>,
) : InAppMessageListener {

    override fun onMessageDisplayed(message: InAppMessage) {
        inAppMessageState.value.visible.value = true
        tracker.value.trackEvent(
            ViewEvent(
                "inAppMessage",
                mapOf(
                    Pair("id", message.id),
                    Pair("presentationStyle", message.displayType)
                )
            )
        )
    }

    override fun onMessageFinished(message: InAppMessage, resolution: ResolutionInfo) {
        inAppMessageState.value.visible.value = false
        tracker.value.trackEvent(
            ClickEvent(
                "inAppMessage_close",
                mapOf(
                    Pair("id", message.id),
                    Pair("reason", resolution.type)
                )
            )
        )
    }
}

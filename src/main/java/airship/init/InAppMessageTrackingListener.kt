package airship.init

import ai.h0_2
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import sf.j_2
import sf.m_2
import sf.z_2

internal class InAppMessageTrackingListener(
    private val inAppMessageState: Lazy<InAppMessageState>,
    private val tracker: Lazy<TrackingService>,
) : m_2 {

    override fun a(message: j_2) {
        // Visibility is set before tracking, so the state changes even if tracking throws.
        inAppMessageState.value.visible.value = true
        tracker.value.trackEvent(
            ViewEvent(
                "inAppMessage",
                h0_2.s(
                    Pair("id", message.c.toString()),
                    Pair("presentationStyle", message.a)
                )
            )
        )
    }

    override fun b(message: j_2, resolution: z_2) {
        // Cleared before the close event is sent, whatever the resolution is.
        inAppMessageState.value.visible.value = false
        tracker.value.trackEvent(
            ClickEvent(
                "inAppMessage_close",
                h0_2.s(
                    Pair("id", message.c.toString()),
                    Pair("reason", resolution.a)
                )
            )
        )
    }
}

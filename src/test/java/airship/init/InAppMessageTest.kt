/*
 * Starts the app with an EnabledRecorder bound as the BaseTracker, so the test sees the events the
 * app tracks. It waits for Airship to take off and for the push id to be set. Then it shows a
 * modal in-app message and dismisses it. It checks that InAppMessageState.visible follows both
 * steps and that a view event and a close event were recorded, in that order.
 */
package airship.init

import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import com.urbanairship.iam.InAppMessage
import com.urbanairship.iam.ResolutionInfo
import de.fenmenia.nga.EnabledRecorder
import de.fenmenia.nga.awaitTrue
import de.fenmenia.nga.startApp
import de.fenmenia.nga.stopApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** J32: an in-app message's display and close are tracked, and whether one shows is kept. */
@RunWith(RobolectricTestRunner::class)
class InAppMessageTest {
    /**
     * One instance is registered as a Koin single, so the test reads the same list the app writes
     * to.
     */
    private val recorder = EnabledRecorder()

    @After
    fun tearDown() = stopApp()

    @Test
    fun displayAndCloseAreTrackedAndTheStateFollows() {
        startApp { loadKoinModules(module { single { recorder } bind BaseTracker::class }) }
        // The push setup is under way once the channel's id reached the push id holder.
        val state = GlobalContext.get().get<InAppMessageState>()
        awaitTrue { UAirship.isFlying && GlobalContext.get().get<UserIdHolder>().userId.value.isNotEmpty() }
        val messages = InAppAutomation.shared().inAppMessageManager

        messages.display(InAppMessage("sale", InAppMessage.TYPE_MODAL))
        // Display happens asynchronously, so the test polls rather than asserts.
        awaitTrue { state.visible.value }
        messages.finish(ResolutionInfo.dismissed())
        // Asserted right after finish, so the state must turn false before finish returns.
        assertFalse(state.visible.value)

        val expected = listOf(
            ViewEvent("inAppMessage", mapOf("id" to "sale", "presentationStyle" to "modal")),
            ClickEvent("inAppMessage_close", mapOf("id" to "sale", "reason" to "user_dismissed")),
        )
        // Events arrive asynchronously; the filter drops whatever else the app tracks and keeps
        // the order in which these two were recorded.
        awaitTrue { recorder.events.count { it in expected } == 2 }
        assertEquals(expected, recorder.events.filter { it in expected })
    }
}

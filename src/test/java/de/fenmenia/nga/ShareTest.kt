/*
 * Checks that sharing text opens a system chooser around an ACTION_SEND intent, and that the
 * broadcast a chooser sends after a pick results in one tracking event. This test starts the app
 * itself instead of inheriting a launch setup. It adds a TrackingService and an always-enabled
 * BaseTracker that appends every dispatched event to tracked, and Koin is stopped after each test.
 */
package de.fenmenia.nga

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import share.TextShare

/** J14: the share sheet opens with the text, and the app the user picks is tracked. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    /**
     * Filled by the test tracker's dispatch and compared as a whole at the end, so any extra event
     * fails the test.
     */
    private val tracked = mutableListOf<TrackingEvent>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun j14_shareOpensChooserAndTracksTheChosenApp() {
        val app = AndroidStart.start()
        loadKoinModules(module {
            single { TrackingService() }
            // BaseTracker(true) makes this tracker enabled from the start, so it receives events
            // without being switched on.
            single<BaseTracker> { object : BaseTracker(true) { override fun dispatch(trackingEvent: TrackingEvent) { tracked += trackingEvent } } }
        })

        // The page shares from the web view, whose context is the activity.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GlobalContext.get().get<TextShare>().shareText(activity, "Dress\nhttps://www.fenmenia.de/p/1")

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real share intent in EXTRA_INTENT; its type and text are checked
        // there.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", send.type)
        assertEquals("Dress\nhttps://www.fenmenia.de/p/1", send.getStringExtra(Intent.EXTRA_TEXT))

        // The chooser reports the picked app to the manifest's share receiver.
        activity.sendBroadcast(
            Intent().setClassName(activity, "com.ralnenix.ogkit.sharing.Receiver")
                .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.example.mail", "com.example.mail.Compose"))
        )
        // The broadcast is delivered through the main looper, so it is idled before tracked is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        // Only the package name of the chosen component is expected in the event; the class name
        // is not included.
        assertEquals(listOf(GenericTrackingEvent("sharing", mapOf("package" to "com.example.mail"))), tracked)
    }
}

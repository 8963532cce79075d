package de.fenmenia.nga

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.UserProperty
import environment.EnvironmentRepository
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J37: app_start once at start, the environment's properties on each change, the first touch after a start once. */
@RunWith(RobolectricTestRunner::class)
class StartAndTouchTrackingTest {
    private val recorder = EnabledRecorder()
    private lateinit var environments: EnvironmentRepository
    private lateinit var deviceLocale: Map<String, String>

    @Before
    fun startTheApp() {
        // The app's start from the manifest (its initializers: app start, environment supervision,
        // first touch, process lifecycle), with the recorder among the trackers from the start.
        // The device's locale is read before the start's initializers run (a shop switch sets the
        // app's locale to the shop's).
        AndroidStart.start {
            deviceLocale = mapOf("deviceLocale" to Locale.getDefault().toLanguageTag())
            loadKoinModules(module { single { recorder } bind BaseTracker::class })
        }
        environments = GlobalContext.get().get()
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun appStartOnceEnvironmentOnEachChangeAndOneFirstTouchPerStart() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        repeat(2) { touch(activity.get()) }
        environments.setEnvironment(AUSTRIA)
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        touch(activity.get())

        assertEquals(
            listOf(GenericTrackingEvent("app_start", deviceLocale), GenericTrackingEvent("environmentChange", deviceLocale),
                GenericTrackingEvent("touch"), GenericTrackingEvent("touch")),
            recorder.events.map { it as GenericTrackingEvent }.sortedBy { it.name },
        )
        // Properties are sent again on each return to the foreground; the change event only once.
        assertEquals(listOf("de-DE", "de-AT", "de-AT"), recorder.properties.filter { it.key == "tenant" }.map(UserProperty::value))
    }

    private fun touch(activity: ComponentActivity) {
        val now = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0)
        activity.window.callback.dispatchTouchEvent(down)
        activity.window.callback.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1f, 1f, 0))
    }
}

package de.fenmenia.nga

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import base.BaseApplication
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingAppStartInitializer
import com.ralnenix.ogkit.tracking.api.TrackingEnvironmentSupervisionInitializer
import com.ralnenix.ogkit.tracking.api.UserProperty
import de.fenmenia.nga.landmark.touch.FirstTouchInitializer
import environment.EnvironmentRepository
import firsttouch.FirstTouchTracker
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.Job
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import com.ralnenix.ogkit.base.koin.KoinInitializer
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** J37: app_start once at start, the environment's properties on each change, the first touch after a start once. */
@RunWith(RobolectricTestRunner::class)
class StartAndTouchTrackingTest {
    private val app = RuntimeEnvironment.getApplication()
    private val environments = InMemoryEnvironments(environment(locale = Locale.GERMANY))
    private val recorder = EnabledRecorder()

    @Before
    fun startKoinLikeTheApp() {
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app, FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("test").build())
        }
        // The app's start: Koin from the manifest's contributors, then the pieces other areas add.
        KoinInitializer().create(app)
        loadKoinModules(module {
            single<Job>(named("application_job")) { (app as BaseApplication).applicationJob }
            single<EnvironmentRepository> { environments }
            single { recorder } bind BaseTracker::class
            single { FirstTouchTracker(get()) }
        })
        // The manifest lists ProcessLifecycleInitializer, which the start provider would have run
        // eagerly: mark it so before running it here.
        val startup = AppInitializer.getInstance(app)
        @Suppress("UNCHECKED_CAST")
        (AppInitializer::class.java.getDeclaredField("mDiscovered").apply { isAccessible = true }.get(startup) as MutableSet<Class<*>>)
            .add(ProcessLifecycleInitializer::class.java)
        startup.initializeComponent(ProcessLifecycleInitializer::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun appStartOnceEnvironmentOnEachChangeAndOneFirstTouchPerStart() {
        TrackingAppStartInitializer().create(app)
        TrackingEnvironmentSupervisionInitializer().create(app)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // Curtains' root-view listener does not fire under Robolectric: start after the window is
        // there, so the start observer's rescan installs the interceptor.
        FirstTouchInitializer().create(app)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        repeat(2) { touch(activity.get()) }
        environments.setEnvironment(environment(baseUrl = "https://www.shop.example/at/", locale = Locale("de", "AT")))
        activity.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        activity.start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        touch(activity.get())

        val deviceLocale = mapOf("deviceLocale" to Locale.getDefault().toLanguageTag())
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

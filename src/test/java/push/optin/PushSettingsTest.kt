/*
 * Tests the push opt-in repository and the settings view model against Robolectric's notification
 * manager. setUp starts the app graph with the push definitions added, sets up an activity and
 * grants POST_NOTIFICATIONS. tearDown stops Koin and clears the push_opt_in shared preferences.
 * Repository calls run through offMain, which awaits them on the IO dispatcher while it turns the
 * main looper. Between steps, systemNotifications changes what the shadow notification manager
 * reports as enabled.
 */
package push.optin

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.ralnenix.ogkit.push.EvnoNoStateDefinition
import com.ralnenix.ogkit.push.EvnoNoStorageDefinition
import com.ralnenix.ogkit.push.PushFeatureConfiguration
import com.ralnenix.ogkit.push.PushRepositoryDefinition
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import app.push.optin.EvnoNoAction
import app.push.optin.PushSettingsViewModel
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.nga.awaitTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import de.fenmenia.nga.AndroidStart
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** J30: the push settings' opt-in, kept in the push_opt_in store and checked against the system. */
@RunWith(AndroidJUnit4::class)
class PushSettingsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The app's start as Android runs it from the manifest, with the push lines of the app graph;
        // the opt-in state is re-read each time the app resumes.
        AndroidStart.start {
            loadKoinModules(module {
                // Registered as a single under the push_opt_in qualifier, so every reader in one
                // graph shares the same DataStore.
                single<DataStore<SavedEvnoNoState>>(named("push_opt_in")) { EvnoNoStateDefinition(it) }
                factory { EvnoNoStorageDefinition(it) }
                factory { PushSystemDataSource(flowOf(PushFeatureConfiguration()), app) }
                single { PushRepositoryDefinition(it) }
            })
        }
        // setup() drives the activity through create, start and resume before any test runs.
        Robolectric.buildActivity(Activity::class.java).setup()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @After
    fun tearDown() {
        stopKoin()
        // commit() writes before it returns, unlike apply(), so the clearing has finished by the
        // time tearDown ends.
        app.getSharedPreferences("push_opt_in", Context.MODE_PRIVATE).edit().clear().commit()
    }

    /** Runs [block] off the main thread while the main looper (where lifecycle events run) turns. */
    @OptIn(ExperimentalCoroutinesApi::class)
    private fun <T> offMain(block: suspend () -> T): T {
        // The block runs on the IO dispatcher, so a suspend step that needs the main thread can
        // still make progress while this thread idles the main looper.
        val result = CoroutineScope(Dispatchers.IO).async { block() }
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 5 ms. After 10 seconds, check throws an IllegalStateException with "timed
        // out". If the block failed, getCompleted rethrows its exception.
        while (!result.isCompleted) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result.getCompleted()
    }

    private fun systemNotifications(enabled: Boolean) =
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(enabled)

    @Test
    fun togglingOptInKeepsTheChoiceAndAsksForSystemSettingsWhileNotificationsAreOff() {
        val repository = getKoin().get<EvnoNoRepository>()
        // No choice saved yet counts as opted in.
        assertTrue(offMain { repository.getEvnoNoFlow().first() }.combinedOptInState)

        // With system notifications off, opting in is still saved as the choice but reported as
        // SYSTEM_PERMISSION_MISSING. The combined state stays false because it also needs the
        // system setting.
        systemNotifications(false)
        assertEquals(OptInResult.SYSTEM_PERMISSION_MISSING, offMain { repository.setEvnoNoState(true) })
        val blocked = offMain { repository.getEvnoNoFlow().first() }
        assertEquals(true, blocked.hasOptedIn)
        assertFalse(blocked.combinedOptInState)

        systemNotifications(true)
        // With notifications on, opting out succeeds and records a change time stamp.
        assertEquals(OptInResult.SUCCESS, offMain { repository.setEvnoNoState(false) })
        val optedOut = offMain { repository.getEvnoNoFlow().first() }
        assertEquals(false, optedOut.hasOptedIn)
        assertFalse(optedOut.combinedOptInState)
        assertTrue(optedOut.lastChangeTimeStamp != null)

        // The screen: its state follows the toggle, legal opens the privacy page, and opting in
        // while notifications are off offers the system settings.
        val screen = getKoin().get<PushSettingsViewModel>()
        // The screen reads the saved opt-out asynchronously, so the test waits for its state to
        // match.
        awaitTrue { !screen.state.value.evnoNoState }
        screen.onAction(EvnoNoAction.RequestSystemPermission)
        val navigator = getKoin().get<UrlNavigator>()
        // lastOrNull followed by orEmpty makes an empty replay cache count as "not yet", so the
        // wait keeps polling instead of failing.
        awaitTrue { (navigator.navigationEvents.replayCache.lastOrNull()?.value as? Navigation.JetpackNavigation)?.url.orEmpty().endsWith("service/datenschutz/") }
        systemNotifications(false)
        screen.onAction(EvnoNoAction.ChangeEvnoNoState(true))
        awaitTrue { screen.state.value.showSystemPermissionDialog }
    }
}

/*
 * Starts the app in a German locale and waits for Airship to take off with all start attributes
 * written. It checks the platform, the system opt-in status and the mandant id, then grants the
 * notification permission and resumes an activity so the status becomes true. It toggles the
 * EvnoNo opt-in state and checks the timestamps and the Airship notification flag. Finally it
 * switches the environment to Austria and waits for mandant_id to follow.
 */
package airship.init

import android.Manifest
import android.app.Activity
import com.urbanairship.UAirship
import countries.Country
import de.fenmenia.nga.awaitTrue
import de.fenmenia.nga.environment
import de.fenmenia.nga.startApp
import de.fenmenia.nga.stopApp
import environment.EnvironmentRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import push.optin.EvnoNoRepository

/** J29: the push setup takes off at start, writes the channel attributes and keeps them in step. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de-rDE")
class PushSetupTest {
    @After
    fun tearDown() = stopApp()

    /**
     * A getter, so each use reads the channel's current attributes.
     */
    private val attributes get() = UAirship.shared().channel.attributes

    @Test
    fun takeOffWritesTheAttributesAndFollowsOptInAndEnvironment() {
        val app = startApp()
        awaitTrue { UAirship.isFlying && attributes.keys.containsAll(START_ATTRIBUTES) }
        assertEquals("android", attributes["platform"])
        // No notification permission yet; granted, the next resume writes the new status.
        assertEquals("false", attributes["system_opt_in_status"])
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Setting up an activity drives it through resume, which triggers the status write.
        Robolectric.buildActivity(Activity::class.java).setup()
        awaitTrue { attributes["system_opt_in_status"] == "true" }
        // Compared as strings, so the attribute's stored type does not matter.
        assertEquals(Country.GERMANY.mandantId.toString(), attributes["mandant_id"].toString())
        // The push id shown in the settings is the channel's.
        assertEquals(UAirship.shared().channel.id, GlobalContext.get().get<UserIdHolder>().userId.value)

        // setEvnoNoState suspends; false opts out, which must add opt_out_ts and turn Airship's
        // user notifications off.
        runBlocking { GlobalContext.get().get<EvnoNoRepository>().setEvnoNoState(false) }
        awaitTrue { "opt_out_ts" in attributes && !UAirship.shared().pushManager.userNotificationsEnabled }
        runBlocking { GlobalContext.get().get<EvnoNoRepository>().setEvnoNoState(true) }
        // Opting back in must add opt_in_ts and also remove opt_out_ts.
        awaitTrue { "opt_in_ts" in attributes && "opt_out_ts" !in attributes && UAirship.shared().pushManager.userNotificationsEnabled }

        // Only the locale changes; the mandant id attribute must follow the new environment's
        // country.
        GlobalContext.get().get<EnvironmentRepository>().setEnvironment(environment(locale = Country.AUSTRIA.locale))
        awaitTrue { attributes["mandant_id"].toString() == Country.AUSTRIA.mandantId.toString() }
    }

    private companion object {
        /**
         * The attributes written at start; the first awaitTrue waits for all of them.
         */
        val START_ATTRIBUTES = listOf("platform", "system_opt_in_status", "mandant_id", "last_device_change", "installation_ts")
    }
}

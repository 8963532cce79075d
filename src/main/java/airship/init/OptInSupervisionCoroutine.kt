/*
 * Mirrors the opt-in state from EvnoNoRepository onto Airship for every emission of its flow. It
 * first aligns the device's user-notification setting with the stored choice. It then rewrites the
 * opt-in and opt-out timestamp and bundle version channel attributes. The function suspends while
 * the flow keeps emitting.
 */
package airship.init

import com.urbanairship.UAirship
import de.fenmenia.nga.base.airship.AirshipInitializer
import push.optin.EvnoNoRepository
import push.optin.EvnoNoState
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import java.util.Date

internal suspend fun optInSupervision(initializer: AirshipInitializer) {
    val component: KoinComponent = initializer
    val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
    scope.get<EvnoNoRepository>()
        .apply {
            getEvnoNoFlow().collect { evnoNoState: EvnoNoState ->
                // apply the opt-in state to the device's notification setting
                val pushManager = UAirship.shared().pushManager
                // An unknown choice (null) counts as opted in for the device setting. The
                // attribute block below treats null as "clear everything" instead.
                val optedInCloud: Boolean = evnoNoState.hasOptedIn ?: true
                val optedInDevice = pushManager.userNotificationsEnabled
                // Writing only on a mismatch keeps emissions with an unchanged state from
                // repeating the permission request or the registration update.
                if (optedInDevice != optedInCloud) {
                    // Enabling asks for the notification permission, then updates the channel
                    // registration; disabling updates it at once.
                    pushManager.userNotificationsEnabled = optedInCloud
                }

                // handle reliable tracking meta data
                val loggerBuilder = UAirship.shared().channel.editAttributes()
                // Each branch removes the attributes of the other states, so only the current
                // state's attributes remain. For example, false removes opt_in_ts and
                // opt_in_bundleversion and sets opt_out_ts when a timestamp is known.
                when (evnoNoState.hasOptedIn) {
                    true -> {
                        loggerBuilder.removeAttribute("opt_out_ts")
                        (evnoNoState.lastChangeTimeStamp)?.let { lastChangeTimeStamp ->
                            loggerBuilder.setAttribute(
                                "opt_in_ts",
                                Date.from(lastChangeTimeStamp)
                            )
                        }
                        evnoNoState.lastChangeBundleVersion?.let { lastChangeBundleVersion ->
                            loggerBuilder.setAttribute("opt_in_bundleversion", lastChangeBundleVersion)
                        }
                    }
                    false -> {
                        loggerBuilder.removeAttribute("opt_in_ts")
                        loggerBuilder.removeAttribute("opt_in_bundleversion")
                        evnoNoState.lastChangeTimeStamp?.let { lastChangeTimeStamp ->
                            loggerBuilder.setAttribute(
                                "opt_out_ts",
                                Date.from(lastChangeTimeStamp)
                            )
                        }
                    }
                    // With no recorded choice, all three attributes are cleared.
                    null -> {
                        loggerBuilder.removeAttribute("opt_out_ts")
                        loggerBuilder.removeAttribute("opt_in_ts")
                        loggerBuilder.removeAttribute("opt_in_bundleversion")
                    }
                }
                // The removals and sets above are committed together here.
                loggerBuilder.apply()
            }
        }
}

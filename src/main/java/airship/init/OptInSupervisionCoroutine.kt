package airship.init

import com.urbanairship.UAirship
import de.fenmenia.nga.base.airship.AirshipInitializer
import mf.c_2
import push.optin.EvnoNoRepository
import push.optin.EvnoNoState
import sm.a_2
import sm.b_2
import java.util.Date

internal suspend fun optInSupervision(initializer: AirshipInitializer) {
    val component: a_2 = initializer
    val scope = if (component is b_2) component.a() else component.b().a.d
    (scope.a(null, EvnoNoRepository::class, null) as EvnoNoRepository)
        .apply {
            getEvnoNoFlow().b { evnoNoState: EvnoNoState ->
                // apply the opt-in state to the device's notification setting
                val pushManager = UAirship.h().i
                // A null state counts as opted in for the device setting, but the metadata below
                // handles null separately.
                val optedInCloud: Boolean = evnoNoState.hasOptedIn ?: true
                val optedInDevice = pushManager.l.b("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", false)
                // Writes only when the device and stored states differ, so repeated equal
                // emissions change nothing.
                if (optedInDevice != optedInCloud) {
                    pushManager.l.n("com.urbanairship.push.USER_NOTIFICATIONS_ENABLED", optedInCloud)
                    if (optedInCloud) {
                        pushManager.l.n("com.urbanairship.push.REQUEST_PERMISSION_KEY", true)
                        val channel = pushManager.x
                        pushManager.j(channel::j)
                    } else {
                        pushManager.x.j()
                    }
                }

                // handle reliable tracking meta data
                val loggerBuilder = UAirship.h().j.l()
                // Each branch removes the keys of the other state, so opt-in and opt-out metadata
                // never coexist; null clears all three.
                when (evnoNoState.hasOptedIn) {
                    true -> {
                        loggerBuilder.d("opt_out_ts")
                        (evnoNoState.lastChangeTimeStamp)?.let { lastChangeTimeStamp ->
                            (loggerBuilder as c_2.b).j(
                                "opt_in_ts",
                                Date.from(lastChangeTimeStamp)
                            )
                        }
                        evnoNoState.lastChangeBundleVersion?.let { lastChangeBundleVersion ->
                            loggerBuilder.h("opt_in_bundleversion", lastChangeBundleVersion)
                        }
                    }
                    false -> {
                        loggerBuilder.d("opt_in_ts")
                        loggerBuilder.d("opt_in_bundleversion")
                        // Opt-out records only a timestamp; the bundle version is kept only for
                        // opt-in.
                        evnoNoState.lastChangeTimeStamp?.let { lastChangeTimeStamp ->
                            (loggerBuilder as c_2.b).j(
                                "opt_out_ts",
                                Date.from(lastChangeTimeStamp)
                            )
                        }
                    }
                    null -> {
                        loggerBuilder.d("opt_out_ts")
                        loggerBuilder.d("opt_in_ts")
                        loggerBuilder.d("opt_in_bundleversion")
                    }
                }
                loggerBuilder.a()
            }
        }
}

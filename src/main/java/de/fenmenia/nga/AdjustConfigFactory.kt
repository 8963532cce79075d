/*
 * Builds the Adjust SDK configuration inside a Koin scope. It takes the Android context, tracking
 * service and environment repository from the scope, picks an environment, may set an app secret
 * parsed from a decoded list of numbers, and attaches the deep link and attribution handlers. Each
 * call creates a new AdjustConfig.
 */
package de.fenmenia.nga

import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.tracking.AttributionListener
import util.decode
import util.isExternalPlay

object AdjustConfigFactory : (Scope, ParametersHolder) -> AdjustConfig {

    override fun invoke(scope: Scope, params: ParametersHolder): AdjustConfig {
        val context = scope.androidContext()
        val trackingService = scope.get<TrackingService>()
        val environmentRepository = scope.get<EnvironmentRepository>()
        // The environment is sandbox when isExternalPlay() is true and production otherwise.
        // Decoded secret entries that are not whole numbers are dropped, so "1, 2,x,3" becomes [1,
        // 2, 3] and, with fewer than five values, no secret is set.
        return AdjustConfig(
            context,
            "aWxpd3dicWs5bzFz".decode(),
            if (isExternalPlay()) "sandbox" else "production",
        ).also { config ->
            val appSecretValues =
                "MzUsMTgwMjU5NDk3MCwyODQ1MjkxNTYsNTMxMjA2OTY4LDIxMzk3MjU4MTQ=".decode()
                    .split(",").mapNotNull { it.trim().toLongOrNull() }
            // The decoded value holds five comma-separated integers; while the hidden string
            // stays undecoded (util.Secrets) there are none, and no app secret is set.
            if (appSecretValues.size >= 5) config.setAppSecret(
                appSecretValues[0],
                appSecretValues[1],
                appSecretValues[2],
                appSecretValues[3],
                appSecretValues[4]
            )
            config.setLogLevel(LogLevel.VERBOSE)
            // Every deferred deep link Adjust receives is opened.
            config.setOnDeeplinkResponseListener { true }
            // The attribution listener gets the same context, tracking service and environment
            // repository that were looked up at the start of the call.
            config.setOnAttributionChangedListener(
                AttributionListener(
                    context,
                    trackingService,
                    environmentRepository
                )
            )
        }
    }
}

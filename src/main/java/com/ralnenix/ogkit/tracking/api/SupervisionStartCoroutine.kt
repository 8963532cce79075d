/*
 * Watches the repository's environment flow while the process is in the foreground and reports it
 * to the tracking service. Each emission is paired with the previous one through scan, pairs whose
 * new value is null are dropped, and EnvironmentChangeCollector records user properties for the
 * new environment plus, on a real change, an environmentChange event. invoke suspends for as long
 * as collection continues.
 */
package com.ralnenix.ogkit.tracking.api

import android.content.Context
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import app.util2.getVersionCode
import environment.Environment
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.scan
import org.koin.core.component.get

class SupervisionStartCoroutine(private val initializer: TrackingEnvironmentSupervisionInitializer, private val context: Context) {
    suspend operator fun invoke() {
        val environmentRepository = initializer.get<EnvironmentRepository>()
        val trackingEnvironmentFlow = environmentRepository.getEnvironmentFlow()

        trackingEnvironmentFlow
                // Only proceed when the process is in foreground
                .flowWithLifecycle(ProcessLifecycleOwner.get().lifecycle, Lifecycle.State.STARTED)
                // Grab the old value as well as the new one (used to check for real env. changes)
                .scan(Pair<Environment?, Environment?>(null, null), PairWithPreviousCombiner<Environment>()::invoke)
                // Filter null values
                .collect(PreviousValueFilter(EnvironmentChangeCollector(initializer, context)))
    }

    class EnvironmentChangeCollector(private val initializer: TrackingEnvironmentSupervisionInitializer, private val context: Context) : FlowCollector<Pair<Environment?, Environment?>> {
        override suspend fun emit(value: Pair<Environment?, Environment?>) {
            val (oldEnvironment, newEnvironment) = value
            // null new values got filtered by PreviousValueFilter
            newEnvironment!!

            val trackingService = initializer.get<TrackingService>()

            trackingService.trackUserProperty(UserProperty("tenant", newEnvironment.locale.toLanguageTag()))
            trackingService.trackUserProperty(UserProperty("baseUrl", newEnvironment.baseUrl))
            trackingService.trackUserProperty(UserProperty("serverAuthPresent", (newEnvironment.auth != null).toString()))
            trackingService.trackUserProperty(UserProperty("versionCode", context.getVersionCode().toString()))

            // Example: environments A then B yield pairs (null, A) and (A, B); only the second
            // sends the event, and a repeated equal value does not.
            if (oldEnvironment != null && oldEnvironment != newEnvironment) {
                // Only the first device locale is reported, and the parameter is omitted when it
                // is null.
                val deviceLocale = ConfigurationCompat.getLocales(context.resources.configuration)[0]?.toLanguageTag()
                val params = if (deviceLocale != null) mapOf("deviceLocale" to deviceLocale) else emptyMap()
                trackingService.trackEvent(GenericTrackingEvent("environmentChange", params))
            }
        }
    }
}

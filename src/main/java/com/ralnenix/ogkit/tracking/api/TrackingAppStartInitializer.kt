/*
 * Sends one "app_start" event per process start. In the initializerScope it waits until the
 * process lifecycle is RESUMED. A new coroutine then waits three seconds, reads the first
 * configured locale and hands the event to the TrackingService from Koin. Koin and Firebase are
 * initialized first, as dependencies declares.
 */
package com.ralnenix.ogkit.tracking.api

import android.content.Context
import androidx.core.os.ConfigurationCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.withStateAtLeast
import androidx.startup.Initializer
import com.ralnenix.ogkit.base.firebase.FirebaseInitializer
import com.ralnenix.ogkit.base.koin.KoinInitializer
import common.initializerScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.time.Duration.Companion.seconds

public class TrackingAppStartInitializer : Initializer<Unit>, KoinComponent {
    override fun create(context: Context) {
        initializerScope().launch {
            // Once the process is resumed, tracks the app start after a short delay.
            ProcessLifecycleOwner.get().lifecycle.withStateAtLeast(
                Lifecycle.State.RESUMED,
            ) {
                // The withStateAtLeast block cannot suspend, so the delay runs in a separately
                // launched coroutine.
                initializerScope().launch {
                    delay(3.seconds)
                    // Takes the first locale of the current configuration, for example "de-DE", as
                    // deviceLocale; if there is none, params are empty.
                    val localeTag =
                        ConfigurationCompat.getLocales(context.resources.configuration).get(0)?.toLanguageTag()

                    this@TrackingAppStartInitializer.get<TrackingService>().trackEvent(
                        GenericTrackingEvent(
                            name = "app_start",
                            params = localeTag?.let { mapOf("deviceLocale" to it) } ?: emptyMap(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * Koin must be running so TrackingService can be resolved when the event fires.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        KoinInitializer::class.java,
        FirebaseInitializer::class.java,
    )
}

/*
 * Handles a broadcast carrying the component picked in a share chooser and, when one is present,
 * reports that component's package to the injected TrackingService as a "sharing" event.
 */
package com.ralnenix.ogkit.sharing

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class Receiver : BroadcastReceiver(), KoinComponent {

    override fun onReceive(context: Context, intent: Intent) {
        // API 33 and later use the typed getParcelableExtra; older levels read an untyped
        // Parcelable and cast it, so a missing extra or another type gives null and nothing is
        // tracked.
        val chosenComponent: ComponentName? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName::class.java)
            else
                intent.getParcelableExtra<Parcelable>(Intent.EXTRA_CHOSEN_COMPONENT) as? ComponentName
        if (chosenComponent != null) {
            // track share receiver selection
            val trackingService = get<TrackingService>()
            val trackingEvent = GenericTrackingEvent("sharing",
                mapOf("package" to chosenComponent.packageName))
            trackingService.trackEvent(trackingEvent)
        }
    }

}

/*
 * Sends selected tracking events to Airship as custom events: homepage views and the app_open and
 * onboarding_complete generic events. All other events are dropped. Every send is gated by the
 * current value of the blockListConfig flow. An enabled-state change is written to the Airship
 * channel as an attribute instead of switching this tracker.
 */
package app.tracking

import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import com.urbanairship.UAirship
import de.fenmenia.nga.base.tracking.AirshipTrackingFeatureConfig
import java.math.BigDecimal
import kotlinx.coroutines.flow.StateFlow
import com.urbanairship.analytics.CustomEvent

class AirshipTracker(
    private val blockListConfig: StateFlow<AirshipTrackingFeatureConfig>
) : BaseTracker(enabled = true) {

    override fun dispatch(event: TrackingEvent) {
        when(event){
            is ViewEvent -> if(event.view == "homepage") {
                trackNamedEvent("homepage")
            }
            is ClickEvent -> {
                // click events are not tracked
            }

            is GenericTrackingEvent -> {
                when(val name = event.name) {
                    "app_open" -> {
                        trackNamedEvent("app_open")
                    }
                    "onboarding_complete" -> {
                        trackNamedEvent(name = name)
                    }
                }
            }
        }
    }

    /**
     * Stores the requested opt-in as a "true" or "false" channel attribute, then returns false for
     * every request.
     */
    override fun canChangeEnabled(enabled: Boolean): Boolean {
        UAirship.shared().channel.editAttributes().apply {
            setAttribute("third_party_tracking_opt_in", enabled.toString())
        }.apply()

        return false
    }

    fun trackNamedEvent(name: String) {
        when {
            // Nothing is sent when the config is disabled or its block list contains the name. The
            // flow value is read again on each call, so config updates apply from the next event
            // onward.
            !blockListConfig.value.isEnabled || blockListConfig.value.blockList.contains(name) -> {
                // do nothing
            }
            else -> {
                val pushManager = UAirship.shared().analytics
                val y: BigDecimal = CustomEvent.MAX_TOTAL_VALUE
                val eventData = CustomEvent.Builder(name)
                pushManager
                    .addEvent(eventData.build())
            }
        }
    }
}

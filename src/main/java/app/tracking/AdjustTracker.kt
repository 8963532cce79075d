/*
 * Forwards app tracking to Adjust. Homepage views become one partner-tagged Adjust event, and JSON
 * page events are mapped to numeric type codes for AdjustEventTracker. Changes to the enabled
 * state switch Adjust third-party sharing on or off. Both event paths need a uid cookie for the
 * current environment's base URL and do nothing without one. Only trackEventJson checks isEnabled
 * itself.
 */
package app.tracking

import analytics.adjust.AdjustEventTracker
import analytics.adjust.AdjustEventTypes
import analytics.adjust.TrackedAdjustEvent
import app.util.getUidCookie
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustThirdPartySharing
import com.ralnenix.ogkit.tracking.api.BaseTracker
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import environment.EnvironmentRepository
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import app.logging.AppLogger

class AdjustTracker(
    private val config: EnvironmentRepository
) : BaseTracker(enabled = false) {

    private val adjust = Adjust.getDefaultInstance()

    /**
     * Each change sends one of two cached AdjustThirdPartySharing objects: the true one when
     * enabled, the false one when disabled.
     */
    override fun onEnabledChanged(enabled: Boolean) {
        AppLogger.instance.log("Adjust track third party sharing: $enabled")
        val enabledThirdPartySharing = if (enabled) enabledSharing.value else disabledSharing.value
        adjust.trackThirdPartySharing(enabledThirdPartySharing)
    }

    override fun dispatch(event: TrackingEvent) {
        if (event is ViewEvent && event.view == "homepage") {
            val cookieValue = config.getEnvironment().baseUrl.getUidCookie()
            if (cookieValue != null) {
                val data = TrackedAdjustEvent("ADJUST_EVENT_TOKEN")
                // The same uid cookie value fills both the uid and customerID partner parameters.
                data.addPartnerParameter("uid", cookieValue)
                data.addPartnerParameter("customerID", cookieValue)
                data.addPartnerParameter("bp_partner_id", "com.example.shop")

                // The event is first logged under type code 10 and then sent to Adjust directly.
                AdjustEventTracker.logEvent(data, AdjustEventTypes.forTypeCode(10))
                Adjust.trackEvent(data)
            }
        }
    }

    fun trackEventJson(eventArguments: String) {
        if(isEnabled){
            with(config.getEnvironment()) {
                with(baseUrl.getUidCookie()) {
                    if(this != null) {
                        // This local locale shadows the Environment's Locale and holds its
                        // language tag. Inside these with blocks, this is the uid cookie value,
                        // which is known to be non-null here.
                        val locale = locale.toLanguageTag()
                        // Throws if eventArguments is not valid JSON or is not a JSON object. The
                        // pageType and nc fields of the object choose the event type.
                        val data = AdjustEventTracker.json.parseToJsonElement(eventArguments).jsonObject

                        // event type ids passed to AdjustEventTracker.trackEvent, 0 means unknown
                        var eventType = 0
                        when (data["pageType"]?.jsonPrimitive?.content) {
                            "listing" -> {
                                eventType = 1
                            }
                            "product" -> {
                                eventType = 2
                            }
                            "cart_page" -> {
                                eventType = 3
                            }
                            "add_to_cart" -> {
                                eventType = 4
                            }
                            "remove_from_cart" -> {
                                eventType = 5
                            }
                            "add_to_wishlist" -> {
                                eventType = 6
                            }
                            "remove_from_wishlist" -> {
                                eventType = 7
                            }
                            "confirmation" -> {
                                // A confirmation gives 8 when nc is "0" and 9 when nc is "1". Any
                                // other nc leaves 0, so the event is only logged.
                                eventType = when (data["nc"]?.jsonPrimitive?.content) {
                                    "0" -> 8
                                    "1" -> 9
                                    else -> eventType
                                }
                            }
                        }
                        // A missing or unlisted pageType ends here with only a log line.
                        if (eventType == 0) {
                            AppLogger.log("No eventType for event found. Event data: $eventArguments")
                        } else {
                            AdjustEventTracker.trackEvent(AdjustEventTypes.forTypeCode(eventType), data, locale, this)

                            // Type 9 is also sent as type 8. So a confirmation with nc "1" gives
                            // two tracked events, while nc "0" gives one.
                            if (eventType == 9) {
                                AdjustEventTracker.trackEvent(
                                    AdjustEventTypes.forTypeCode(8),
                                    data,
                                    locale,
                                    this
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Lazy, so each sharing object is built once, on the first enabled change that needs it.
         */
        val enabledSharing = lazy {AdjustThirdPartySharing(true)}
        val disabledSharing = lazy {AdjustThirdPartySharing(false)}
    }
}

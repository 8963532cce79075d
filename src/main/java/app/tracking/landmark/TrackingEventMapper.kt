/*
 * Translates generic tracking events into AnalyticsEvent instances and returns null for anything
 * it does not recognise, so the tracker drops it. Click events become user-interface clicks, view
 * events become page events or view actions, and all other events are matched by name. Most
 * targets map to a fixed view string. A few copy selected params, rename them, or splice a param
 * into the string.
 */
package app.tracking.landmark

import app.tracking.landmark.AnalyticsEvent.ActionEvent.DeviceLocaleAction
import app.tracking.landmark.AnalyticsEvent.ActionEvent.TouchAction
import app.tracking.landmark.AnalyticsEvent.ActionEvent.ViewAction
import app.tracking.landmark.AnalyticsEvent.ActionEvent.InAppMessageLayerAction
import app.tracking.landmark.AnalyticsEvent.AdjustEvent2
import app.tracking.landmark.AnalyticsEvent.NamedEvent
import app.tracking.landmark.AnalyticsEvent.PageEvent
import app.tracking.landmark.AnalyticsEvent.UserInterfaceEvent.UserInterfaceClickEvent
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingEvent
import com.ralnenix.ogkit.tracking.api.ViewEvent
import java.net.URLEncoder

class TrackingEventMapper {
    /**
     * Unknown targets, views and names yield null. The only throwing path reached in practice is a
     * missing key in the inbox_message view.
     */
    fun mapEvent(event: TrackingEvent): AnalyticsEvent? {
        return when (event) {
            is ClickEvent -> {
                // Double backslashes are Kotlin escapes, so the sent value holds one:
                // navigation_cart gives the attribute click = app_navi\cart. An interpolated param
                // that is absent appears as the text null, e.g. app_assortment\null.
                val view = when (event.target) {
                    "ralvirex_inbox" -> "app_inbox"
                    "navigation_shop" -> "app_navi\\home"
                    "navigation_wishlist" -> "app_navi\\wishlist"
                    "navigation_assortment" -> "app_navi\\assortment"
                    "navigation_cart" -> "app_navi\\cart"
                    "navigation_profile" -> "app_navi\\mybonprix"
                    "ralvirex_buttonLogin" -> "app_myaccount_login"
                    "ralvirex_buttonLogout" -> "app_logout"
                    "ralvirex_itemMyAccount" -> "app_myaccount_account"
                    "ralvirex_itemOrderHistory" -> "app_myaccount_order"
                    "ralvirex_itemCompany" -> "app_company"
                    "ralvirex_itemLegal" -> "app_legal"
                    "ralvirex_itemPhone" -> "app_contact_call"
                    "ralvirex_itemSocialMedia" -> "app_fan"
                    "checkout_confirmExit" -> "app_checkoutModal_confirmExit"
                    "checkout_cancelExit" -> "app_checkoutModal_cancelExit"
                    "assortment_entry" -> "app_assortment\\${event.params["id"]}"
                    "ftue_firstScreen_buttonLogin" -> "onboarding\\login_myaccount"
                    "ftue_firstScreen_buttonRegister" -> "onboarding\\login_newaccount"
                    "ftue_firstScreen_buttonToShop" -> "onboarding\\skip_login"
                    "pushNotifications_prePush_yes" -> "app_pushPreConsent\\yes"
                    "pushNotifications_prePush_no" -> "app_pushPreConsent\\cancel"
                    "evnoNo_legalLink" -> "app_pushPreConsent_privacy"
                    "pushNotifications_settings_moreInformation" -> "app_pushsettings_legalnote"
                    "pushNotifications_settings_moreInformation_openedText_legalLink" -> "app_pushsettings_privacy"
                    "pushNotifications_settings_checkbox_yes" -> "app_pushsettings_toggle\\yes"
                    "pushNotifications_settings_checkbox_no" -> "app_pushsettings_toggle\\no"
                    "countrySelection" -> "app_changeCountryTo\\${event.params["locale"]}"
                    "countrychange_dialog_positive" -> "app_urlDifferentTenant_changeTo\\${event.params["locale"]}"
                    "countrychange_dialog_neutral" -> "app_urlDifferentTenant_goToBrowser"
                    "countrychange_dialog_negative" -> "app_urlDifferentTenant_cancel"
                    else -> {
                        // Targets that need params or a different shape are handled here. Each
                        // branch returns from mapEvent directly, skipping the plain
                        // UserInterfaceClickEvent(view) below, and anything unmatched falls
                        // through to null.
                        when (event.target) {
                            "checkout_buttonExit" -> {
                                // Only the confirmation param, if present, is forwarded; all other
                                // params are dropped.
                                return UserInterfaceClickEvent("app_checkoutModal_buttonExit", event.params.filterKeys { it == "confirmation" })
                            }
                            "inbox_message_delete",
                            "inbox_message_click",
                            "inbox_overview_openMessage" -> {
                                // The enclosing branch already limits the target to these three
                                // values, so the else arm is unreachable.
                                val viewName = when (event.target) {
                                    "inbox_message_delete" -> "app_inboxMessage_delete"
                                    "inbox_message_click" -> "app_inboxMessage_finish"
                                    "inbox_overview_openMessage" -> "app_inboxMessage"
                                    else -> error("This shouldn't be possible")
                                }
                                // The message id is sent under the key "id"
                                val params = event.params.filterKeys { it == "message_id" }.map { "id" to it.value }.toMap()
                                return UserInterfaceClickEvent(viewName, params)
                            }
                            "inAppMessage_close" -> {
                                // Both keys are optional, and absent ones are simply left out of
                                // the map.
                                return UserInterfaceClickEvent("app_inAppMessage_close", event.params.filterKeys { it == "id" || it == "reason" })
                            }
                            else -> {
                            }
                        }
                        return null
                    }
                }
                // Reached only for the fixed targets above, which carry no extra attributes.
                UserInterfaceClickEvent(view)
            }
            is ViewEvent -> {
                // Any view name not listed here returns null.
                when (event.view) {
                    "ralvirex" -> PageEvent("app_ralvirex")
                    "inbox" -> PageEvent("app_inbox")
                    "inbox_message" -> ViewAction("app_inboxMessage", mapOf("id" to event.params.getValue("message_id"), "new" to event.params.getValue("unread"), "date" to event.params.getValue("date")))
                    "pushNotifications_settings" -> ViewAction("app_pushsettings")
                    "countrySelection" -> {
                        // Only two known origins pass through, with ftue renamed to onboarding.
                        // Any other or missing origin sends no origin attribute.
                        val params = when (val origin = event.params["origin"]) {
                            "ftue" -> "origin" to "onboarding"
                            "ralvirex" -> "origin" to "ralvirex"
                            else -> null
                        }?.let { mapOf(it) } ?: emptyMap()
                        ViewAction("app_changeCountry", params)
                    }
                    "countrychange_dialog" -> {
                        // Without the appLinkUrl param, the action carries no url attribute.
                        val url = event.params["appLinkUrl"]
                        if (url != null) {
                            val encodedUrl = URLEncoder.encode(url, "utf-8")
                            ViewAction("app_urlDifferentTenant", mapOf("url" to encodedUrl))
                        } else {
                            ViewAction("app_urlDifferentTenant")
                        }
                    }
                    "inAppMessage" -> InAppMessageLayerAction(event.params.filterKeys { it == "id" || it == "presentationStyle" })
                    "ftue" -> ViewAction("onboarding\\firstScreen")
                    "pushNotifications_prePush" -> {
                        // Follows the same whitelist pattern as countrySelection, but the origins
                        // pass through unchanged.
                        val origin = when (val origin = event.params["origin"]) {
                            "appStart" -> "origin" to "appStart"
                            "orderConfirmation" -> "origin" to "orderConfirmation"
                            else -> null
                        }?.let { mapOf(it) } ?: emptyMap()
                        ViewAction("app_pushPreConsent", origin)
                    }
                    "assortment_root_entry" -> {
                        // A missing id yields the text null in the view name.
                        ViewAction("app_assortmentChannel\\${event.params["id"]}")
                    }
                    "checkout" -> {
                        ViewAction("app_checkoutModal")
                    }
                    "checkout_exit" -> {
                        // Forwards only the reason param, if there is one.
                        ViewAction("app_checkoutModal_exit", event.params.filterKeys { it == "reason" })
                    }
                    else -> null
                }
            }
            else -> {
                // Events that are neither clicks nor views are matched by name. appIds and
                // adjustInitialization forward all params untouched, under the event's own name or
                // the fixed name adjust respectively.
                when (event.name) {
                    "appIds" -> NamedEvent(event.name, event.params)
                    "adjustInitialization" -> AdjustEvent2(event.params)
                    "sharing" -> {
                        val packageName = event.params["packageName"]
                        // Sharing is tracked only when the package name is known; otherwise the
                        // event is dropped.
                        if (packageName != null) {
                            // The package name follows a single backslash, so a package p gives
                            // app_shareproduct\p.
                            UserInterfaceClickEvent("app_shareproduct\\$packageName")
                        } else {
                            null
                        }
                    }
                    "app_start", "environmentChange" -> {
                        // App start and environment change both report the same locale action, and
                        // both are dropped when no deviceLocale param is present.
                        val deviceLocale = event.params["deviceLocale"]
                        if (deviceLocale != null) {
                            DeviceLocaleAction(deviceLocale)
                        } else {
                            null
                        }
                    }
                    "touch" -> TouchAction
                    else -> null
                }
            }
        }
    }
}

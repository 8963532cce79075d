/*
 * Keeps tracker enablement in step with the TPOptInForApp cookie on the environment's base URL.
 * Each run reads the cookie again, publishes the result on optInFlow and sets every tracker's
 * isEnabled to it. For a German locale, it also copies the value as a trackingOptIn cookie onto
 * two fixed hosts.
 */
package app.tracking

import android.webkit.CookieManager
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.tracking.api.TrackingService
import country.Country
import country.toCountry
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrackingOptInSyncer(
    private val siteConfig: EnvironmentRepository,
    private val trackers: TrackingService,
) : TrackingCallback {

    /**
     * Set from the cookie at construction, so optInFlow has a value before the first run.
     */
    private val optInState: MutableStateFlow<Boolean> = MutableStateFlow(readOptInCookie())

    val optInFlow: StateFlow<Boolean> = optInState.asStateFlow()

    override fun run() {
        val optInStatus = readOptInCookie()
        optInState.value = optInStatus
        trackers.getTrackers().forEach { tracker ->
            tracker.isEnabled = optInStatus
        }

        val env = siteConfig.getEnvironment()
        if (env.locale.toCountry() == Country.GERMANY) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setCookie("https://shop.example", "trackingOptIn=$optInStatus")
            cookieManager.setCookie("https://www.shop-two.example", "trackingOptIn=$optInStatus")
        }
    }

    /**
     * Splits the cookie string on ";" and then "=", and trims only the name. Only the exact value
     * "true" counts: "a=1; TPOptInForApp=true" gives true. "TPOptInForApp= true", a missing cookie
     * or no cookies give false.
     */
    private fun readOptInCookie(): Boolean {
        val env = siteConfig.getEnvironment()
        val cookies = CookieManager.getInstance().getCookie(env.baseUrl)
        if (!cookies.isNullOrEmpty()) {
            val cookieArray = cookies.split(";")
            for (i in cookieArray.indices) {
                val cookieNameAndValue = cookieArray[i].split("=")
                if (cookieNameAndValue.size < 2) continue
                val cookieValue = cookieNameAndValue[1]
                if (cookieNameAndValue[0].trim().equals("TPOptInForApp")) {
                    return cookieValue == "true"
                }
            }
        }
        return false
    }
}

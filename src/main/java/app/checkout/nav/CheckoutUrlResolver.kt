/*
 * Turns an incoming URL into a navigation to the checkout destination, but only while the feature
 * config is enabled and one of its URL patterns matches. The current config snapshot is read from
 * the StateFlow on every call.
 */
package app.checkout.nav

import android.net.Uri

import checkout2.CheckoutWebArgs

import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.navigation.parseHttps

import de.fenmenia.R

import kotlinx.coroutines.flow.StateFlow

class CheckoutUrlResolver(private val configState: StateFlow<CheckoutFeatureConfig>) : UrlHandler {

    override fun handle(
            parameters: Map<String, Any>,
            url: String,
            referer: String?,
    ): Navigation? {
        if (!configState.value.isEnabled) return null

        val urlAsUri = Uri.parse(url)
        // An empty urls list returns null for every URL, even when enabled.
        if (!configState.value.urls.any { it.matches(urlAsUri) }) return null

        // If there is no referer, refererUrl stays null. Otherwise the referer URL is parsed
        // into it.
        val intentArgs = CheckoutWebArgs(
                url = url.parseHttps(),
                refererUrl = referer?.let { Uri.parse(referer) },
        )
        // The args travel as a Bundle to the checkout destination, and the raw url string is
        // passed alongside them.
        return Navigation.JetpackNavigation(
                id = R.id.checkout,
                arguments = intentArgs.toBundle(),
                nonTabNavigation = true,
                url = url,
        )
    }
}

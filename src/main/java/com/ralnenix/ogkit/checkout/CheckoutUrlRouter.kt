package com.ralnenix.ogkit.checkout

import android.net.Uri

import app.dump.OneTimeValue
import app.util2.hasSamePath

import com.ralnenix.ogkit.navigation.ensureHttps
import com.ralnenix.ogkit.navigation.stripScheme

import environment.EnvironmentRepository
import environment.EnvironmentResolver

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Routes a [uri] depending on the current configuration. The [referer] is used to close the checkout when
 * navigating out of a success URL.
 */
class CheckoutUrlRouter(
    config: StateFlow<CheckoutFeatureConfig>,
    private val environmentHostAssociationProvider: EnvironmentResolver,
    private val environmentRepository: EnvironmentRepository,
) {
    private val config: StateFlow<CheckoutFeatureConfig> = config

    /** The routed navigations, each to be handled once; the checkout activity's view model collects them. */
    val events = MutableSharedFlow<OneTimeValue<CheckoutNavigation?>>(replay = 1)

    fun resolve(uri: Uri, referer: Uri?): CheckoutNavigation {
        // Read the config once so every check below works on the same snapshot.
        val config = config.value
        // Schemes are stripped so http and https forms of the environment URL count as equal.
        val isEnvironmentUrl = environmentRepository.getEnvironment().baseUri.stripScheme().hasSamePath(uri.stripScheme())
        // With showExternalUrlsInWebView every URL counts as a provider URL, though custom-tab
        // URLs still skip the WebView branch.
        val isProviderUrl = config.showExternalUrlsInWebView || config.webViewUrls.any { it.matches(uri) }
        val isCustomTabUrl = config.customTabUrls.any { it.matches(uri) }
        val isExitUrl = config.exitUrls.any { it.matches(uri) }

        // Order matters: exit and environment URLs close even if they also match WebView or
        // custom-tab rules.
        return when {
            isExitUrl || isEnvironmentUrl -> {
                CheckoutNavigation.Close(uri = uri.ensureHttps(), referer = referer, isBaseUrl = isEnvironmentUrl)
            }
            (isProviderUrl && !isCustomTabUrl) || environmentHostAssociationProvider.isUrlAllowed(uri.host.orEmpty()) -> {
                // Leaving a success URL for a non-success URL closes; moving between success URLs
                // stays in the WebView.
                if (
                    // this is the case when we are navigating "out" of a provider checkout flow, so we want to close
                    referer != null &&
                    config.successUrls.any { it.matches(referer) } &&
                    !config.successUrls.any { it.matches(uri) }
                ) {
                    // isEnvironmentUrl is always false here, since the first branch caught it.
                    CheckoutNavigation.Close(uri = uri.ensureHttps(), referer = referer, isBaseUrl = isEnvironmentUrl)
                } else {
                    CheckoutNavigation.WebView(uri = uri.ensureHttps(), referer = referer, isSuccessUrl = config.successUrls.any { it.matches(uri) })
                }
            }
            else -> {
                // Only this branch keeps the original scheme instead of forcing https.
                CheckoutNavigation.CustomTab(uri = uri, referer = referer)
            }
        }
    }
}

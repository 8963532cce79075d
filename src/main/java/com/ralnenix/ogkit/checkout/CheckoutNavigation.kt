/*
 * Describes where a checkout link leads: the web view, a custom tab, or closing the checkout, each
 * carrying the target and the page it came from.
 */
package com.ralnenix.ogkit.checkout

import android.net.Uri

sealed class CheckoutNavigation(open val uri: Uri, open val referer: Uri?) {
    data class WebView(
        override val uri: Uri,
        override val referer: Uri?,
        val isSuccessUrl: Boolean,
    ) : CheckoutNavigation(uri, referer)
    data class CustomTab(
        override val uri: Uri,
        override val referer: Uri?,
    ) : CheckoutNavigation(uri, referer)
    /**
     * The parameter map defaults to empty.
     */
    data class Close(
        override val uri: Uri,
        override val referer: Uri?,
        val isBaseUrl: Boolean,
        val parameter: Map<String, Any> = emptyMap(),
    ) : CheckoutNavigation(uri, referer)
}

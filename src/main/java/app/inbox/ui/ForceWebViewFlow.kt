/*
 * Turns a stream of feature configs into a stream of their force-WebView flag, one Boolean per
 * config.
 */
package app.inbox.ui

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal val Flow<InboxFeatureConfig>.forceWebViewFlow: Flow<Boolean>
    get() = this.map { it.forceMessageWebView }

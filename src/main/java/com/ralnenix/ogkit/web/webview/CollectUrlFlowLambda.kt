/*
 * Passes each non-null URL flow value to LoadUrlLambda; collectLatest cancels an unfinished
 * handler when a newer value arrives.
 */
package com.ralnenix.ogkit.web.webview

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun CollectUrlFlowLambda(
    webView: OGKitWebView
) {
    webView.viewmodel.urlFlow.filterNotNull().collectLatest {
        LoadUrlLambda(webView, it)
    }
}

package com.ralnenix.ogkit.web.webview

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

// Loads each new configuration from the view model while the owner is started
internal suspend fun LifecycleOwner.repeatOnStarted(
    webView: OGKitWebView
) {
    // Collection is cancelled below STARTED and restarts from scratch on return.
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        CollectUrlFlowLambda(webView)
    }
}

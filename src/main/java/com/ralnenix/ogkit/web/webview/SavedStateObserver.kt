/*
 * On every pause or stop, captures the WebView's state into savedStateHolder, replacing any
 * earlier value, and stores null when no view exists or no page has finished loading. With size
 * checks on, a bundle larger than maxStateSize triggers one history clear and a second save. If
 * that is still too large, nothing is kept and a tracking event records the URL without its query
 * and the first size.
 */
package com.ralnenix.ogkit.web.webview

import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.core.net.toUri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import app.logging.AppLogger
import app.util2.withoutQuery
import utils.measureBundle

class SavedStateObserver(
    private val maxStateSize: Int,
    private val checkHistorySize: Boolean,
    private val trackingDealer: TrackingService,
    private val webViewHolder: MutableState<OGKitWebView?>,
    private val savedStateHolder: MutableState<Bundle?>
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP || event == Lifecycle.Event.ON_PAUSE) {
            savedStateHolder.value = webViewHolder.value?.let {
                // maxStateSize.takeIf only tests it.loaded; the size value plays no part in this
                // condition.
                if (maxStateSize.takeIf { _ -> it.loaded } != null) {
                    // Without the check, the full state is saved whatever its size.
                    if (!checkHistorySize) {
                        Bundle().apply { it.saveState(this) }
                    } else {
                        val bundle1 = Bundle().also { bundle ->
                            it.saveState(bundle)
                        }
                        val bundle1Size = bundle1.measureBundle().also { size ->
                            AppLogger.debug("WebView saveState size: $size of $maxStateSize")
                        }

                        // A bundle of exactly maxStateSize passes here, and the retry below
                        // accepts the same sizes.
                        if (bundle1Size <= maxStateSize) {
                            bundle1
                        } else {
                            // State too large: drop the history and try once more
                            val uri = it.url?.toUri()
                            AppLogger.warn("Clearing webView history of $uri")
                            val map = mapOf(
                                Pair(
                                    "url",
                                    uri?.withoutQuery()?.toString().orEmpty()
                                ),
                                Pair("savedStateSize", bundle1Size.toString())
                            ).toMutableMap()
                            // clearHistory empties the back and forward list of the live WebView,
                            // so that history is gone even when the second save still fails.
                            it.clearHistory()
                            val bundle2 = Bundle().also { bundle ->
                                it.saveState(bundle)
                            }
                            AppLogger.debug("New webView saveState size: ${bundle2.measureBundle()} of $maxStateSize")
                            // For example, with maxStateSize 500000 and a first size of 600000, a
                            // retry measuring 300000 is kept, while one measuring 550000 stores
                            // null and sends the event.
                            if (bundle2.measureBundle() <= maxStateSize) {
                                map["clearHistoryWorked"] = "true"
                                bundle2
                            } else {
                                AppLogger.warn("WebView size still too big: ${bundle2.measureBundle()} bytes - not saving state")
                                map["clearHistoryWorked"] = "false"
                                // The event carries url without its query, savedStateSize from the
                                // first attempt and clearHistoryWorked false.
                                trackingDealer.trackEvent(GenericTrackingEvent("webview_saved_state_size_too_big", map))
                                null
                            }
                        }
                    }
                } else null
            }
        }
    }
}

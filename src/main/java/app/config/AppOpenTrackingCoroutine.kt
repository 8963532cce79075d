/*
 * Sends app_open at most once per view model for a plain app start.
 */
package app.config

import android.net.Uri

import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent

import app.util2.hasSamePath

class AppOpenTrackingCoroutine(
    private val uri: Uri?,
    private val viewModel: MainActivityViewModel
) {

    operator fun invoke() {
        // A null uri gives null, which is not false, so it passes; otherwise the uri's path must
        // match uscAppUrl.
        if (uri?.let { uri ->
            uri.hasSamePath(Uri.parse(viewModel.config.getEnvironment().uscAppUrl))
        } != false) {
            if (!viewModel.isAppOpenTracked) {
                viewModel.tracker.trackEvent(GenericTrackingEvent("app_open"))
                viewModel.isAppOpenTracked = true
            }
        }
    }
}

/*
 * Runs AppOpenTrackingCoroutine for the given uri on the view model's dispatcher and suspends
 * until it finishes.
 */
package app.config

import android.net.Uri

import kotlinx.coroutines.withContext

class AppOpenCoroutine(
    private val uri: Uri?,
    private val viewModel: MainActivityViewModel
) {
    suspend operator fun invoke() {
        withContext(viewModel.dispatcher) {
            AppOpenTrackingCoroutine(uri, viewModel).invoke()
        }
    }
}

/*
 * Runs loadMessageBody on the view model's dispatcher and suspends until it finishes.
 */
package app.inbox.ui

import kotlinx.coroutines.withContext

internal suspend fun InboxViewModel.loadMessage() {
    withContext(dispatcher) {
        loadMessageBody()
    }
}

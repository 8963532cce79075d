/*
 * Used as the message content's load-failure callback. It replaces the view model's UI state with
 * a Ready error holding a fixed IllegalStateException.
 */
package app.inbox.ui

import cache.CacheResult
import cache.NetworkError
import resource.Resource

internal class LoadMessageFailedAction(private val fragment: InboxMessageFragment) : () -> Unit {
    override operator fun invoke() {
        val unknownError = NetworkError.UnexpectedException(IllegalStateException("Can't load Message"))
        fragment.messageViewModel
            .uiState.value = Resource.Ready(CacheResult.Error(unknownError))
    }
}

package app.inbox.ui

import cache.CacheResult
import resource.Resource

// Moves a message that is shown in the WebView back to the regular ready state.
internal class ErrorRecoveryAction(private val fragment: InboxMessageFragment) : () -> Unit {
    /**
     * Acts only while the state is Resource.WebView; any other state is left unchanged, and the
     * wrapped CacheResult is kept as is.
     */
    override operator fun invoke() {
        fragment.messageViewModel.run {
            val currentState = uiState.value
            if (currentState is Resource.WebView<CacheResult<InboxMessageUiState>>) {
                uiState.value = Resource.Ready(currentState.value)
            }
        }
    }
}

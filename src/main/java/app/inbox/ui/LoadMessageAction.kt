/*
 * When invoked, launches loadMessage on the fragment's message view model inside its
 * viewModelScope and returns without waiting.
 */
package app.inbox.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadMessageAction(
    private val fragment: InboxMessageFragment
) : Function0<Unit> {
    override fun invoke() {
        fragment.messageViewModel.let { vm ->
            vm.viewModelScope.launch {
                vm.loadMessage()
            }
        }
    }
}

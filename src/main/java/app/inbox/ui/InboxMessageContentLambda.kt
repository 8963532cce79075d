package app.inbox.ui

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.inbox.info.MessageContent

internal class InboxMessageContentLambda(
    private val modifier: Modifier,
    private val parentChanged: Int,
    private val fragment: InboxMessageFragment
) : Function3<InboxMessageUiState, Composer, Int, Unit> {
    /**
     * Both MessageContent calls pass the same arguments. The flag checks only decide whether the
     * composer may skip this group instead of recomposing.
     */
    override fun invoke(uiState: InboxMessageUiState, composer: Composer, changed: Int) {
        var dirty = changed
        // Compose change flags: recompose only when the state differs or skipping is not possible
        if (dirty and 0x000e == 0) {
            dirty =
                dirty or if (composer.changed(uiState)) 0x0004 else 0x0002
        }
        if (dirty and 0x005b == 0x0012) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
            } else {
                MessageContent(
                    uiState,
                    ErrorRecoveryAction(fragment),
                    LoadMessageFailedAction(fragment),
                    OnMessageLinkClick(fragment),
                    modifier,
                    composer,
                    dirty and 0x000e or (parentChanged shl 0x0009 and 0xe000)
                )
            }
        } else {
            MessageContent(
                uiState,
                ErrorRecoveryAction(fragment),
                LoadMessageFailedAction(fragment),
                OnMessageLinkClick(fragment),
                modifier,
                composer,
                dirty and 0x000e or (parentChanged shl 0x0009 and 0xe000)
            )
        }
    }
}

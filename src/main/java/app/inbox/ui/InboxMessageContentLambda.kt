package app.inbox.ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import app.inbox.info.MessageContent

/**
 * The message body: loading finished moves a web message to ready, a failed page to the error
 * state, and a link goes to the app's navigation.
 */
@Composable
internal fun InboxMessageContentLambda(
    contentInsets: PaddingValues,
    fragment: InboxMessageFragment,
    uiState: InboxMessageUiState,
) {
    MessageContent(
        uiState,
        ErrorRecoveryAction(fragment),
        LoadMessageFailedAction(fragment),
        OnMessageLinkClick(fragment),
        contentInsets,
    )
}

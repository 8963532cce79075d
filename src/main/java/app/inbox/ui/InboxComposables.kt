package app.inbox.ui

import androidx.compose.runtime.Composable
import app.inbox.ui.components.InboxMessageErrorContent
import errors.ErrorInfo

object InboxComposables {

    /**
     * The path and error details are ignored, so every error shows the same reload content.
     */
    val errorContent: @Composable (String, ErrorInfo, () -> Unit) -> Unit =
        { _, _, onReloadClicked ->
            InboxMessageErrorContent(onReloadClicked)
        }
}

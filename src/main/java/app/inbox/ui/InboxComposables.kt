/*
 * Wraps the inbox error view as a three-argument composable that ignores its first two arguments
 * and forwards only the reload callback.
 */
package app.inbox.ui

import androidx.compose.runtime.Composable
import app.inbox.info.ErrorContent as InboxMessageErrorContent
import ui.resilience.ErrorType as ErrorInfo

object InboxComposables {

    val errorContent: @Composable (String, ErrorInfo, () -> Unit) -> Unit =
        { _, _, onReloadClicked ->
            InboxMessageErrorContent(onReloadClicked)
        }
}

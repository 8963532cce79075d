/*
 * Loads the view model's current message and publishes how it should be shown. It looks the
 * message up and chooses WebView or native rendering. It tracks which path was taken, marks the
 * message read and then sets uiState.
 */
package app.inbox.ui

import cache.CacheResult
import cache.mapSuccess
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageModel
import cache.NetworkError
import com.ralnenix.ogkit.tracking.api.ViewEvent
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import nativemessage.GetNativeMessageModelAction
import app.logging.AppLogger
import resource.Resource

internal suspend fun InboxViewModel.loadMessageBody() {
    val inboxMessage = repository.findMessageById(inboxId)
    val messageModel =
        inboxMessage?.let { repository.dataSource.inbox.getMessage(it.messageId) }

    // If either lookup fails, the load ends in an error state, the message is not marked read and
    // no view event is sent.
    if (inboxMessage == null || messageModel == null) {
        uiState.value = Resource.Ready(
            CacheResult.Error(
                NetworkError.UnexpectedException(
                    IllegalArgumentException("Message not found")
                )
            )
        )
        AppLogger.warn("Message with id $inboxId not found")
        return
    }

    // The first value of pushPermission decides the path. When it is true, the native parser and
    // its view tracking are skipped.
    val forceWebView = pushPermission.first()
    val result: CacheResult<InboxMessageUiState> = when {
        forceWebView -> CacheResult.Success(
            InboxMessageUiState.WebView(messageModel)
        )

        else -> {
            // Parsing runs on the native messages' IO dispatcher. On success, the model is wrapped
            // so both branches share one result type.
            val nativeResult = withContext(nativeMessages.ioDispatcher) {
                GetNativeMessageModelAction(nativeMessages, messageModel).invoke()
            }.mapSuccess<NativeMessageModel, InboxMessageUiState> {
                InboxMessageUiState.NativeMessage(it)
            }

            // A parser failure is logged and tracked with native=false and the error's text.
            if (nativeResult is CacheResult.Error) {
                AppLogger.info(
                    nativeResult.value.throwable,
                    "Inbox message (${inboxMessage.messageId}) is displayed in a WebView."
                )
                val eventParams = buildTrackingParams(
                    inboxMessage,
                    "native" to "false",
                    "parser_error" to nativeResult.value.toString()
                )
                tracking.trackEvent(ViewEvent("inbox_message", eventParams))
            }

            if (nativeResult is CacheResult.Success) {
                AppLogger.debug("Inbox message (${inboxMessage.messageId}) is displayed natively.")
                val eventParams = buildTrackingParams(inboxMessage, "native" to "true")
                tracking.trackEvent(ViewEvent("inbox_message", eventParams))
            }

            // A message the native parser cannot handle falls back to the WebView
            when {
                nativeResult is CacheResult.Success -> nativeResult
                else -> CacheResult.Success(InboxMessageUiState.WebView(messageModel))
            }
        }
    }

    // This step is reached only after both lookups succeed.
    searchQuery.value = inboxMessage.title
    repository.dataSource.inbox.markMessagesRead(setOf(inboxMessage.messageId))

    // Native messages become Ready and WebView messages become Resource.WebView, which
    // ErrorRecoveryAction later moves back to Ready.
    uiState.value = when (result) {
        is CacheResult.Error -> Resource.Ready(result)
        is CacheResult.Success -> when (result.value) {
            is InboxMessageUiState.NativeMessage -> Resource.Ready(result)
            is InboxMessageUiState.WebView -> Resource.WebView(result)
        }
    }
}

package app.inbox.ui

import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageModel
import message.MessageModel

/**
 * loadMessageBody maps WebView to Resource.WebView and NativeMessage to Resource.Ready.
 */
internal sealed interface InboxMessageUiState {
    data class NativeMessage(val nativeMessageModel: NativeMessageModel) : InboxMessageUiState
    data class WebView(val message: MessageModel) : InboxMessageUiState
}

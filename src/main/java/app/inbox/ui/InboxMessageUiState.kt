/*
 * The two ways a message can be shown: a parsed native model, or the Message itself rendered in a
 * WebView.
 */
package app.inbox.ui

import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageModel
import com.urbanairship.messagecenter.Message

internal sealed interface InboxMessageUiState {
    data class NativeMessage(val nativeMessageModel: NativeMessageModel) : InboxMessageUiState
    data class WebView(val message: Message) : InboxMessageUiState
}

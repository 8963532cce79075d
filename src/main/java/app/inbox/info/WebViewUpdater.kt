/*
 * Loads the message into the stored web view and ignores the FrameLayout argument. It does nothing
 * while the state is still null.
 */
package app.inbox.info

import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.urbanairship.messagecenter.webkit.MessageWebView
import com.urbanairship.messagecenter.Message as WebMessage

class WebViewUpdater(
    private val message: WebMessage,
    private val webViewState: MutableState<MessageWebView?>,
) : (FrameLayout) -> Unit {
    override fun invoke(frameLayout: FrameLayout) {
        webViewState.value?.loadMessage(message)
    }
}

/*
 * Creates the Android view for a message: a MessageWebView with the given layout size and a
 * MessageWebViewClient routing its callbacks. The web view is wrapped in a FrameLayout of the same
 * size. It is stored in webViewState before returning, which is how WebViewUpdater later finds it.
 */
package app.inbox.info

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import com.urbanairship.messagecenter.webkit.MessageWebView
import com.urbanairship.messagecenter.Message as WebMessage

class WebViewFactory(
    private val width: Int,
    private val height: Int,
    private val onLoadingFinished: () -> Unit,
    private val message: WebMessage,
    private val onErrorFound: () -> Unit,
    private val onLinkFound: (Uri) -> Unit,
    private val webViewState: MutableState<MessageWebView?>
) : (Context) -> FrameLayout {
    override fun invoke(context: Context): FrameLayout {
        val webView = MessageWebView(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            webViewClient = MessageWebViewClient(
                onLoadingFinished = onLoadingFinished,
                message = message,
                onErrorFound = onErrorFound,
                onLinkFound = onLinkFound,
            )
        }

        // The updater loads the message only once this value is non-null, so it has to be set
        // here.
        webViewState.value = webView

        return FrameLayout(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, height)
            addView(webView)
        }
    }
}

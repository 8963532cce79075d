/*
 * Hosts a message web view inside Compose and sizes it from the incoming layout constraints. The
 * factory builds the view, and the updater loads the message into it. Both share one remembered
 * state slot, which carries the created MessageWebView from the factory to the updater.
 */
package app.inbox.info

import android.net.Uri
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.viewinterop.AndroidView
import com.urbanairship.messagecenter.webkit.MessageWebView
import com.urbanairship.messagecenter.Message as WebMessage

@Composable
fun BoxWithConstraintsScope.MessageConstraintsContent(onLoadingFinished: () -> Unit, message: WebMessage,
                                        onErrorFound: () -> Unit, onLinkFound: (Uri) -> Unit
) {
    val p1 = this
    run {
        // The slot is remembered across recompositions so the updater reaches the view the factory
        // stored. It stays null until the factory has run.
        val webViewState: MutableState<MessageWebView?> =
            remember { mutableStateOf(value = null) }

        // A bounded axis fills its parent. An unbounded one, for example width inside a
        // horizontally scrolling parent, falls back to wrap content.
        val width = if (p1.constraints.hasBoundedWidth) MATCH_PARENT else WRAP_CONTENT
        val height = if (p1.constraints.hasBoundedHeight) MATCH_PARENT else WRAP_CONTENT

        // AndroidView calls the factory once to create the view, then runs the updater after
        // creation and again on later updates.
        AndroidView(
            factory = WebViewFactory(
                width = width,
                height = height,
                onLoadingFinished = onLoadingFinished,
                message = message,
                onErrorFound = onErrorFound,
                onLinkFound = onLinkFound,
                webViewState = webViewState,
            ),
            update = WebViewUpdater(
                message = message,
                webViewState = webViewState
            )
        )
    }
}

/*
 * Reports a message web page's progress to Compose callbacks. A finished page triggers
 * onLoadingFinished. A load error on the message body's URL triggers onErrorFound. Every
 * navigation request carrying a URL goes to onLinkFound instead of loading in the view.
 */
package app.inbox.info

import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.util2.hasSamePath
import app.logging.AppLogger
import com.urbanairship.messagecenter.Message as WebMessage
import android.webkit.WebViewClient as BaseWebViewClient

class MessageWebViewClient(private val onLoadingFinished: () -> Unit,
                              private val message: WebMessage,
                              private val onErrorFound: () -> Unit,
                              private val onLinkFound: (Uri) -> Unit) :
    BaseWebViewClient()
    {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            AppLogger.log("Page Loading finished")
            // This runs for every finished page, not only the first, so the callback can fire more
            // than once per message.
            onLoadingFinished.invoke()
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError
        ) {
            super.onReceivedError(view, request, error)
            // Only a failure of the message body itself counts as an error.
            if (request.url != null && Uri.parse(
                    message.messageBodyUrl
                ).hasSamePath(request.url)
            ) {
                 onErrorFound.invoke()
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            requestAction: WebResourceRequest?
        ): Boolean {
            val url = requestAction?.url
            // Returning true stops the WebView from navigating, which leaves link handling to
            // onLinkFound. A null request or URL keeps the default loading.
            if (url !== null) {
                onLinkFound.invoke(url)
                return true
            }
            return false
        }
    }

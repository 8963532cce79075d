/*
 * Hosts a WebView whose page events, errors, SSL and auth prompts go to a WebViewViewModel held in
 * viewmodel. URL requests arrive through the view model's urlFlow and are loaded with loadUrl, and
 * the inner client reports page starts and finishes back to the view model. When the view model
 * claims an error on the current or configured page, the client loads fallbackUrl or about:blank
 * and marks the next finish as an error. viewmodel and openConfiguration are lateinit, so both
 * must be assigned before the clients receive callbacks.
 */
package com.ralnenix.ogkit.web.webview

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Parcel
import android.os.Parcelable
import android.webkit.HttpAuthHandler
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.webkit.WebResourceErrorCompat
import androidx.webkit.WebViewAssetLoader
import androidx.webkit.WebViewAssetLoader.InternalStoragePathHandler
import androidx.webkit.WebViewClientCompat
import androidx.webkit.WebViewFeature
import app.logging.AppLogger
import kotlinx.coroutines.flow.StateFlow
import app.dump.OneTimeValue

class OGKitWebView(context: Context) : WebView(context, null, 0) {
    /**
     * Its Boolean hooks steer the client: true from onWebResourceError or onHttpError asks for the
     * page to be replaced, and true from shouldOverrideUrl stops WebView from loading the request
     * itself.
     */
    interface WebViewViewModel {
        val userAgent: String?
        val fallbackUrl: String?
        val credentials: Pair<String, String>?
        val callback: WebViewCallback?
        val loadingFlow: StateFlow<Boolean>
        val titleFlow: StateFlow<String?>
        /**
         * A StateFlow hands its current value to every new collector, so a restarted collection
         * sees the last configuration again; LoadUrlLambda reads it through take().
         */
        val urlFlow: StateFlow<OneTimeValue<OpenConfiguration>?>

        fun open(configuration: OpenConfiguration)

        fun shouldOverrideUrl(view: OGKitWebView, request: WebResourceRequest): Boolean

        fun onWebResourceError(request: WebResourceRequest, error: WebResourceErrorCompat): Boolean

        fun onHttpError(request: WebResourceRequest, response: WebResourceResponse): Boolean

        fun onPageStarted(view: OGKitWebView, url: String?)

        fun onPageFinished(view: OGKitWebView, url: String?, hasError: Boolean)

        fun onSslError(error: SslError, handler: SslErrorHandler)

        fun saveCredentials(url: String, mimetype: String)
    }

    data class OpenConfiguration(
        val url: String,
        val referer: String?
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(url)
            out.writeString(referer)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OpenConfiguration?> =
                object : Parcelable.Creator<OpenConfiguration?> {
                    override fun createFromParcel(parcel: Parcel): OpenConfiguration {
                        // Reads the fields in the order writeToParcel wrote them; url was written
                        // from a non-null String, so the !! holds for parcels this class wrote.
                        return OpenConfiguration(parcel.readString()!!, parcel.readString())
                    }

                    override fun newArray(size: Int): Array<OpenConfiguration?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }

    lateinit var viewmodel: WebViewViewModel

    /**
     * Set true on the first finished page and not reset here; SavedStateObserver saves state only
     * once it is true.
     */
    var loaded = false
    /**
     * Marks a page replaced after an error, or an about:blank start. It is passed to
     * onPageFinished and then cleared.
     */
    private var redirected = false
    /**
     * Read on every HTTP auth challenge and whenever an error calls loadStartPage, so it must be
     * assigned before those callbacks or the lateinit read throws.
     */
    lateinit var openConfiguration: OpenConfiguration
    lateinit var sslWebViewErrorHandler: WebViewSslErrorHandler

    /**
     * navigationCallback runs on every doUpdateVisitedHistory, reloads included, and gets no URL.
     */
    inner class OGKitWebViewClient(private val navigationCallback: () -> Unit) :
        WebViewClientCompat() {
        /**
         * Requests matching the loader's domain with a /files/ path are served from the app's
         * filesDir; shouldInterceptRequest returns null for anything else, so WebView fetches
         * those normally.
         */
        private val assetLoader = WebViewAssetLoader.Builder()
            .addPathHandler(
                "/files/",
                InternalStoragePathHandler(context, context.filesDir)
            )
            .build()

        override fun shouldInterceptRequest(
            view: WebView?, request: WebResourceRequest
        ): WebResourceResponse? {
            return assetLoader.shouldInterceptRequest(request.url)
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            AppLogger.debug("shouldOverrideUrlLoading ${request.url}")
            return viewmodel.shouldOverrideUrl(view as OGKitWebView, request)
        }

        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            AppLogger.debug("onPageStarted $url")
            // Any about:blank start, such as the one loadStartPage may trigger, is hidden from the
            // view model; it only sets redirected, so the following finish reports hasError true.
            if (url == "about:blank") {
                redirected = true
            } else {
                viewmodel.onPageStarted(view as OGKitWebView, url)
            }
        }


        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            AppLogger.debug("onPageFinished $url")
            loaded = true
            // hasError comes from redirected, which is cleared right after so one error marks one
            // finish; for example, an HTTP error on the configured URL loads the fallback, the
            // next onPageFinished gets true and the one after gets false.
            viewmodel.onPageFinished(view as OGKitWebView, url, redirected)
            redirected = false
        }

        override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
            navigationCallback()
        }

        override fun onReceivedSslError(
            view: WebView, handler: SslErrorHandler, error: SslError
        ) {
            AppLogger.debug("onReceivedSslError ${error.url}")
            // Only errors for the current page URL are passed to the view model. Others are
            // cancelled.
            if (error.url == view.url) {
                // In this branch error.url equals view.url, so loadStartPage replaces the page;
                // the handler itself is passed to the view model untouched.
                viewmodel.onSslError(error, handler)
                loadStartPage(view, error.url)
                redirected = true
            } else {
                handler.cancel()
            }
        }

        override fun onReceivedHttpError(
            view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse
        ) {
            AppLogger.debug("onReceivedHttpError ${errorResponse.statusCode} ${request.url}")
            // True means the view model wants the page replaced; false leaves the error response
            // shown and redirected unchanged.
            if (viewmodel.onHttpError(request, errorResponse)) {
                loadStartPage(view, request.url.toString())
                redirected = true
            }
        }

        override fun onReceivedError(
            view: WebView, request: WebResourceRequest, error: WebResourceErrorCompat
        ) {
            // Forward main-frame errors to the legacy callback
            if (WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_CODE) &&
                WebViewFeature.isFeatureSupported(WebViewFeature.WEB_RESOURCE_ERROR_GET_DESCRIPTION) &&
                request.isForMainFrame
            ) {
                onReceivedError(
                    view,
                    error.errorCode,
                    error.description.toString(),
                    request.url.toString()
                )
            }
            AppLogger.debug("onReceivedError ${request.url}")
            // Unlike the forwarding above, this runs for subresource errors too, but loadStartPage
            // replaces the page only if the failing URL is the configured or current one.
            if (viewmodel.onWebResourceError(request, error)) {
                loadStartPage(view, request.url.toString())
                redirected = true
            }
        }

        override fun onReceivedHttpAuthRequest(
            view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?
        ) {
            // Stored credentials answer challenges from the configured host only. Otherwise
            // the default handling applies.
            val configuredHost = Uri.parse(openConfiguration.url).host
            // The pair is passed to proceed as username then password; a null host never matches,
            // even when the configured URL has no host.
            viewmodel.credentials?.takeIf { host != null && host == configuredHost }?.let {
                handler.proceed(it.first, it.second)
                return
            }
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }

        private fun loadStartPage(view: WebView, url: String) {
            if (url == openConfiguration.url || url == view.url) {
                // Errors from other URLs, such as an image inside the page, leave the page in
                // place; with no fallbackUrl the page becomes about:blank.
                view.loadUrl(viewmodel.fallbackUrl ?: "about:blank")
            }
        }
    }

    /**
     * Shows JavaScript alert and confirm prompts as non-cancelable dialogs, so each JsResult is
     * settled only through a button; returning true tells WebView the app handles the prompt
     * itself.
     */
    inner class WebViewChromeClient : WebChromeClient() {
        override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(context).apply {
                this.setMessage(message)
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        result.confirm()
                    }
                this.setCancelable(false)
            }.create().show()
            return true
        }

        override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
            AlertDialog.Builder(context).apply {
                this.setMessage(message)
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                        result.cancel()
                    }
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        result.confirm()
                    }
                this.setCancelable(false)
            }.create().show()
            return true
        }

    }

    companion object
}

package com.ralnenix.ogkit.web.webview

/**
 * Hands a download the page starts to the web view's view model, with its mime type.
 */
class DownloadListener(private val webView: OGKitWebView) : android.webkit.DownloadListener {
    override fun onDownloadStart(
        url: String,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String,
        contentLength: Long,
    ) {
        webView.viewmodel.saveCredentials(url, mimetype)
    }
}

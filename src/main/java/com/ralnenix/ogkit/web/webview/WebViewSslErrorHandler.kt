/*
 * Declares an empty SSL error handler class that the ViewModel receives.
 */
package com.ralnenix.ogkit.web.webview

class WebViewSslErrorHandler

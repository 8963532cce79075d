/*
 * Converts the system-bar bottom inset into CSS pixels and passes it to the page script through
 * the web view, rather than padding the Android view.
 */
package com.ralnenix.ogkit.web.webview

import android.content.res.Resources
import android.view.View

import app.ui.util.InitialPadding

import androidx.core.view.WindowInsetsCompat

class WindowInsetsListener(
    private val webView: OGKitWebView,
) : Function3<View, WindowInsetsCompat, InitialPadding, Unit> {
    private val applyPadding = false
    override fun invoke(
        view: View,
        insets: WindowInsetsCompat,
        padding: InitialPadding,
    ) {
        if (applyPadding) {
            // 7 is the type mask of the system bars
            val insetPaddingCss = insets.getInsets(7).bottom / Resources.getSystem().displayMetrics.density
            webView.evaluateJavascript("setWindowInsetPadding(${insetPaddingCss.toInt()});", null)
        }
    }
}

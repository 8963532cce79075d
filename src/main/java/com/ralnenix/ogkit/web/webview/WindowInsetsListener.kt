package com.ralnenix.ogkit.web.webview

import android.content.res.Resources
import android.view.View

import app.ui.util.InitialPadding

import f3.c2_2

class WindowInsetsListener(
    private val webView: OGKitWebView,
) : Function3<View, c2_2, InitialPadding, Unit> {
    private val applyPadding = false
    override fun invoke(
        view: View,
        insets: c2_2,
        padding: InitialPadding,
    ) {
        if (applyPadding) {
            // 7 is the type mask of the system bars
            val insetPaddingCss = insets.a(7).d / Resources.getSystem().displayMetrics.density
            webView.evaluateJavascript("setWindowInsetPadding(${insetPaddingCss.toInt()});", null)
        }
    }
}

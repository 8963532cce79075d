/*
 * Koin factory that hands out a new WebViewSslErrorHandler per lookup, ignoring the scope and
 * parameters passed in.
 */
package com.ralnenix.ogkit.web

import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebViewStateFactory : (Scope, ParametersHolder) -> WebViewSslErrorHandler {

	override fun invoke(scope: Scope, params: ParametersHolder): WebViewSslErrorHandler =
		WebViewSslErrorHandler()

}

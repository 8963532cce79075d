/*
 * Koin factory for MainWebView; every constructor argument but one is resolved from the scope by
 * its parameter type.
 */
package com.ralnenix.ogkit.web

import app.configuration.ConfigurationRepository
import app.webfragment.MainWebView
import web.WebConfigFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebViewModelDefinition : (Scope, ParametersHolder) -> MainWebView {

	override fun invoke(scope: Scope, params: ParametersHolder): MainWebView =
		MainWebView(
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			scope.get(),
			WebFeatureConfiguration().let {
				// Pairs the stored setting found under the default identifier, decoded with the
				// config serializer, with a default WebFeatureConfiguration.
				WebConfigFlow(
					scope.get<ConfigurationRepository>().getSetting(it.identifier, WebFeatureConfiguration.serializer()),
					it,
				)
			},
			scope.get(),
			scope.get(),
			scope.get(),
		)

}

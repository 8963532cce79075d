/*
 * Koin factory that returns a new WebNavigationRegistrar on each call; the scope and parameters
 * are not used.
 */
package com.ralnenix.ogkit.web

import web.WebNavigationRegistrar
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebSettingsFactory : (Scope, ParametersHolder) -> WebNavigationRegistrar {

	override fun invoke(scope: Scope, params: ParametersHolder): WebNavigationRegistrar =
		WebNavigationRegistrar()

}

/*
 * Koin factory that builds a new WebNavigationConfig on every lookup, ignoring the scope and
 * parameters.
 */
package com.ralnenix.ogkit.web

import web.WebNavigationConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebEventsFactory : (Scope, ParametersHolder) -> WebNavigationConfig {

	override fun invoke(scope: Scope, params: ParametersHolder): WebNavigationConfig =
		WebNavigationConfig()

}

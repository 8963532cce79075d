/*
 * Koin factory that returns a ToolbarLogoResolver as the LogoResolver, with its single dependency
 * resolved from the scope by type.
 */
package com.ralnenix.ogkit.web

import web.ToolbarLogoResolver
import web.LogoResolver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object WebRepositoryFactory : (Scope, ParametersHolder) -> LogoResolver {

	override fun invoke(scope: Scope, params: ParametersHolder): LogoResolver =
		ToolbarLogoResolver(scope.get())

}

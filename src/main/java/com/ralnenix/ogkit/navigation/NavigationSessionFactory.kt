/*
 * Creates a SceneViewerUrlHandler for dependency injection and supplies only the SchemeProvider
 * from the scope. The factory parameters are not read.
 */
package com.ralnenix.ogkit.navigation

import app.dump.SchemeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NavigationSessionFactory : (Scope, ParametersHolder) -> SceneViewerUrlHandler {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): SceneViewerUrlHandler {
        // 1. Resolve dependencies
        val dumpRepository = scope.get<SchemeProvider>()

        return SceneViewerUrlHandler(dumpRepository)
    }
}

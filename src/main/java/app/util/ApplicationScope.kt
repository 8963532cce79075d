/*
 * Reaches util's app-wide coroutine scope from either Koin entry point.
 */
package app.util

import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope
import util.applicationScope as appWideScope

/** The app-wide coroutine scope (see util.createScope). */
fun applicationScope(component: KoinComponent): CoroutineScope = component.appWideScope()

/**
 * The overload for code holding a Koin Scope.
 */
fun applicationScope(scope: Scope): CoroutineScope = scope.appWideScope()

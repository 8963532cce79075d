package scopes

import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope
import util.applicationScope

/** The app-wide coroutine scope (see util.createScope), under the names its callers use. */
fun KoinComponent.appCoroutineScope(): CoroutineScope = applicationScope()

fun Scope.appScope(): CoroutineScope = applicationScope()

fun Scope.scopeFor(): CoroutineScope = applicationScope()

val Scope.coroutineScope: CoroutineScope get() = applicationScope()

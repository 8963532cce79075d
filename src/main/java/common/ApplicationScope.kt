package common

import kotlinx.coroutines.CoroutineScope
import org.koin.core.scope.Scope
import util.applicationScope as appWideScope

/** The app-wide coroutine scope (see util.createScope). */
fun Scope.applicationScope(): CoroutineScope = appWideScope()

package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.koin.core.context.GlobalContext
import util.createScope

/**
 * The app-wide scope for work that initializers start: the application's Job (Koin's
 * `named("application_job")`, see util.createScope) on the main thread.
 */
fun initializerScope(): CoroutineScope = GlobalContext.get().scopeRegistry.rootScope.createScope(Dispatchers.Main)

package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * The app-wide scope for work that initializers start: a child of the application's Job (Koin's
 * `named("application_job")`) on the main thread, so it lives as long as the process.
 */
fun initializerScope(): CoroutineScope =
    CoroutineScope(GlobalContext.get().get<Job>(named("application_job")) + Dispatchers.Main)

package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/**
 * The app-wide scope, seen from a Koin component: the application's Job (`named("application_job")`)
 * on the main thread.
 */
fun applicationScope(component: KoinComponent): CoroutineScope =
    CoroutineScope(component.getKoin().get<Job>(named("application_job")) + Dispatchers.Main)

package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/** The app-wide scope: the application's Job (`named("application_job")`) on the main thread. */
fun KoinComponent.applicationScope(): CoroutineScope =
    CoroutineScope(getKoin().get<Job>(named("application_job")) + Dispatchers.Main)

package util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

/**
 * App-wide coroutine scopes: each runs under the application's Job (Koin `named("application_job")`),
 * so it lives as long as the process.
 */
object CoroutineScopes {
    fun of(component: KoinComponent): CoroutineScope =
        CoroutineScope(component.getKoin().get<Job>(named("application_job")) + Dispatchers.Default)
}

/** The app-wide scope for a Koin definition (see [CoroutineScopes]). */
fun org.koin.core.scope.Scope.coroutineScope(): CoroutineScope =
    CoroutineScope(get<Job>(named("application_job")) + Dispatchers.Default)

package util

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The app-wide coroutine scope: the application's Job (Koin `named("application_job")`) on the
 * given dispatcher. Every scope made here shares that one Job, so they live as long as the app.
 */
fun Scope.createScope(dispatcher: CoroutineDispatcher = Dispatchers.Default): CoroutineScope =
    CoroutineScope(get<Job>(named("application_job")) + dispatcher)

/** The app-wide scope, from a Koin definition. */
fun Scope.applicationScope(): CoroutineScope = createScope()

/** The app-wide scope, from a KoinComponent (initializers, observers). */
fun KoinComponent.applicationScope(): CoroutineScope = getKoin().scopeRegistry.rootScope.applicationScope()

fun Scope.provide(): CoroutineScope = applicationScope()

fun Scope.getCoroutineScope(): CoroutineScope = applicationScope()

fun Scope.coroutineScope(): CoroutineScope = applicationScope()

val Scope.coroutineScope: CoroutineScope
    @JvmName("coroutineScopeProperty") get() = applicationScope()

object ScopeFactory {
    fun scopeOf(component: KoinComponent): CoroutineScope = component.applicationScope()
}

object CoroutineScopes {
    fun of(component: KoinComponent): CoroutineScope = component.applicationScope()
}

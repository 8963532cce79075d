package app.session

import environment.Environment
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One lock shared by all callers serializes scope creation.
 */
private val scopeLock = Mutex()

suspend fun environmentScope(koin: rm.b_2, environment: Environment): bn.b_2 {
    // The id uses identity, not equals(), so equal but distinct Environment instances get separate
    // scopes.
    val scopeId = cn.a_2.a(Environment::class) + "@" + System.identityHashCode(environment)
    // Fast path without locking when the scope already exists.
    val existingScope = koin.a.c.get(scopeId) as bn.b_2?
    return existingScope ?: scopeLock.withLock {
        // Looked up again under the lock so the scope is created only once
        val scope = koin.a.c.get(scopeId) as bn.b_2?
        if (scope == null) {
            val qualifier = zm.c_2(Environment::class)
            val logger = koin.c
            if (logger.d(wm.b_2.DEBUG)) {
                logger.b(wm.b_2.DEBUG, "|- create scope - id:'$scopeId' q:$qualifier")
            }
            koin.a.a(scopeId, qualifier)
        } else scope
    }
}

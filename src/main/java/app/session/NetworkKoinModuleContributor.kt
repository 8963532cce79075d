package app.session

import environment.Environment
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.Koin
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.scope.Scope
import org.koin.ext.getFullName

/**
 * One lock shared by all callers serializes scope creation.
 */
private val scopeLock = Mutex()

suspend fun environmentScope(koin: Koin, environment: Environment): Scope {
    // The id uses identity, not equals(), so equal but distinct Environment instances get separate
    // scopes.
    val scopeId = Environment::class.getFullName() + "@" + System.identityHashCode(environment)
    // Fast path without locking when the scope already exists.
    val existingScope = koin.getScopeOrNull(scopeId)
    return existingScope ?: scopeLock.withLock {
        // Looked up again under the lock so the scope is created only once
        val scope = koin.getScopeOrNull(scopeId)
        if (scope == null) {
            val qualifier = TypeQualifier(Environment::class)
            // Koin logs the scope's creation at debug level.
            koin.createScope(scopeId, qualifier)
        } else scope
    }
}

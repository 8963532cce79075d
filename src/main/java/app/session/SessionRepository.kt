package app.session

import android.net.Uri
import app.util2.isEquivalent
import com.ralnenix.ogkit.network.SessionFeatureConfiguration
import dn.w_2
import environment.EnvironmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import okhttp3.OkHttpClient
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.time.Clock
import java.util.ArrayDeque
import java.util.Collections

/**
 * Implementation of [sm.a_2] that wraps the session, HTTP and Retrofit pipeline.
 * Able to abstract away initialization.
 */
class SessionRepository(
    private val environmentRepository: EnvironmentRepository,
    private val sessionProvider: UriHandler,
    private val okHttpClientProvider: OkHttpClientProvider,
    private val retrofitProvider: RetrofitProvider,
    private val coroutineScope: CoroutineScope,
    private val sessionConfigState: StateFlow<SessionFeatureConfiguration>,
) : sm.a_2 {

    /**
     * UTC clock; every expiry check and stored expiry use epoch milliseconds from it.
     */
    private val clock: Clock = Clock.systemUTC()
    private val mutex: Mutex = Mutex()
    private val initializedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    private var pendingUri: Uri? = null

    private var sessionId: String? = null
    /**
     * Starts at Long.MAX_VALUE, so until the first activation only the id comparison can force a
     * new session.
     */
    private var sessionExpiresAt: Long = Long.MAX_VALUE

    /**
     * Delays [OkHttpClient] and Retrofit responses until initialization data like a session
     * url was provided from the outside, or the wait timed out.
     */
    private suspend fun waitForInitialization() {
        try {
            // Waits at most 5000 ms for updateUri; timing out does not fail the caller, who then
            // proceeds without a session uri.
            withTimeout(5000) {
                initializedState.first { it }
            }
        } catch (e: TimeoutCancellationException) {
            fn.a_2.a.f(
                e,
                "Timed out waiting for SessionRepository initialization. " +
                        "Please ensure SessionRepository.initialize is called early in the app lifecycle."
            )
            // Marks the repository initialized so later callers skip the 5 s wait. It only clears
            // a pending uri that is unset or equal to the base uri.
            updateUri(null)
        }
    }

    private suspend fun ensureSessionIsActive() = withContext(coroutineScope.coroutineContext) {
        waitForInitialization()

        val currentScope = getEnvironmentScope(
            b(),
            environmentRepository.getEnvironment()
        )

        // Check if we have a valid session for this scope
        if (sessionId == currentScope.b && sessionExpiresAt >= clock.millis()) return@withContext

        // Need to acquire new session (either scope changed or session expired)
        mutex.withLock {
            // Double-check pattern: another coroutine may have acquired session while we waited for lock
            if (sessionId != currentScope.b || sessionExpiresAt < clock.millis()) {
                // With no uri from updateUri, the environment's base uri is used.
                val uri = pendingUri ?: environmentRepository.getEnvironment().baseUri
                sessionProvider.handle(uri)

                // Clean up the scope of the previous session
                val oldSessionId = sessionId
                // Drops the scope registered under the previous session id, if there is one,
                // before the id is replaced.
                if (oldSessionId != null) {
                    val registry = b().a
                    registry.c[oldSessionId]?.let { staleScope ->
                        registry.b(staleScope)
                    }
                }

                // Store the scope ID and the session expiry together
                sessionId = currentScope.b
                // The timeout is added to epoch millis, e.g. now 1_000_000 plus a 1_800_000
                // timeout expires at 2_800_000.
                sessionExpiresAt = clock.millis() + sessionConfigState.value.sessionTimeout
                fn.a_2.a.c("Session was (re)activated")
            }
        }
    }

    suspend fun <T : Any> getApi(apiClass: Class<T>): T {
        ensureSessionIsActive()
        val retrofit = retrofitProvider.getRetrofit()
        // Only non-generic interfaces can back an API proxy
        if (!apiClass.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // Breadth-first walk over apiClass and all its superinterfaces. The error names both the
        // offending interface and apiClass.
        val deque = ArrayDeque<Class<*>>(1)
        deque.add(apiClass)
        while (!deque.isEmpty()) {
            val candidate = deque.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val builder = StringBuilder("Type parameters are unsupported on ")
                builder.append(candidate.name)
                if (candidate != apiClass) {
                    builder.append(" which is an interface of ")
                    builder.append(apiClass.name)
                }
                throw IllegalArgumentException(builder.toString())
            }
            Collections.addAll(deque, *candidate.interfaces)
        }
        if (retrofit.g) {
            val platform = w_2.c
            // Only apiClass's own declared methods are passed, not inherited ones. Static methods
            // are always skipped, and default ones too when platform.a is set.
            apiClass.declaredMethods.forEach { method ->
                val isDefaultMethod = method.isDefault
                val isStaticMethod = Modifier.isStatic(method.modifiers)
                if (!(platform.a && isDefaultMethod) && !isStaticMethod) {
                    retrofit.b(method)
                }
            }
        }
        val ih = dn.a0_2(retrofit, apiClass)
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(
            /* loader = */ apiClass.classLoader,
            /* interfaces =*/
            arrayOf<Class<*>>(apiClass),
            /* h = */
            ih
        ) as T
    }

    suspend fun getOkHttpClient(): OkHttpClient {
        ensureSessionIsActive()
        return okHttpClientProvider.getClient()
    }

    /**
     * A pending uri that differs from the base uri is never overwritten. Every call releases
     * waiters in waitForInitialization.
     */
    fun updateUri(uri: Uri?) {
        val current = pendingUri
        if (current == null || current.isEquivalent(environmentRepository.getEnvironment().baseUri)) {
            pendingUri = uri
        }
        initializedState.value = true
    }

    companion object
}

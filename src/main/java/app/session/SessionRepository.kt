package app.session

import android.net.Uri
import app.util2.hasSamePath
import com.ralnenix.ogkit.network.SessionFeatureConfiguration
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
import org.koin.core.component.KoinComponent
import timber.log.Timber
import java.time.Clock

/**
 * Implementation of [KoinComponent] that wraps the session, HTTP and Retrofit pipeline.
 * Able to abstract away initialization.
 */
class SessionRepository(
    private val environmentRepository: EnvironmentRepository,
    private val sessionProvider: UriHandler,
    private val okHttpClientProvider: OkHttpClientProvider,
    private val retrofitProvider: RetrofitProvider,
    private val coroutineScope: CoroutineScope,
    private val sessionConfigState: StateFlow<SessionFeatureConfiguration>,
) : KoinComponent {

    /**
     * UTC clock; every expiry check and stored expiry use epoch milliseconds from it.
     */
    private val clock: Clock = Clock.systemUTC()
    private val mutex: Mutex = Mutex()
    private val initializedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    internal var pendingUri: Uri? = null

    internal var sessionId: String? = null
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
            Timber.w(
                e,
                "Timed out waiting for SessionRepository initialization. " +
                        "Please ensure SessionRepository.initialize is called early in the app lifecycle."
            )
            // Marks the repository initialized so later callers skip the 5 s wait. It only clears
            // a pending uri that is unset or equal to the base uri.
            updateUri(null)
        }
    }

    suspend fun ensureSessionIsActive() = withContext(coroutineScope.coroutineContext) {
        waitForInitialization()

        val currentScope = environmentScope(
            getKoin(),
            environmentRepository.getEnvironment()
        )

        // Check if we have a valid session for this scope
        if (sessionId == currentScope.id && sessionExpiresAt >= clock.millis()) return@withContext

        // Need to acquire new session (either scope changed or session expired)
        mutex.withLock {
            // Double-check pattern: another coroutine may have acquired session while we waited for lock
            if (sessionId != currentScope.id || sessionExpiresAt < clock.millis()) {
                // With no uri from updateUri, the environment's base uri is used.
                val uri = pendingUri ?: environmentRepository.getEnvironment().baseUri
                sessionProvider.handle(uri)

                // Clean up the scope of the previous session
                val oldSessionId = sessionId
                // Drops the scope registered under the previous session id, if there is one,
                // before the id is replaced.
                if (oldSessionId != null) {
                    getKoin().getScopeOrNull(oldSessionId)?.let { staleScope ->
                        staleScope.close()
                    }
                }

                // Store the scope ID and the session expiry together
                sessionId = currentScope.id
                // The timeout is added to epoch millis, e.g. now 1_000_000 plus a 1_800_000
                // timeout expires at 2_800_000.
                sessionExpiresAt = clock.millis() + sessionConfigState.value.sessionTimeout
                Timber.d("Session was (re)activated")
            }
        }
    }

    suspend fun <T : Any> getApi(apiClass: Class<T>): T {
        ensureSessionIsActive()
        val retrofit = retrofitProvider.getRetrofit()
        return retrofit.create(apiClass)
    }

    suspend inline fun <reified T : Any> getApi(): T = getApi(T::class.java)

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
        if (current == null || current.hasSamePath(environmentRepository.getEnvironment().baseUri)) {
            pendingUri = uri
        }
        initializedState.value = true
    }

    companion object
}

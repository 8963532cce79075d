/*
 * Activates the backend session by sending a HEAD request to a chosen URL and timing it with a
 * performance trace. handle reads the current feature config once and runs syncSession on the IO
 * dispatcher under that config's timeout. It makes at most two attempts, swallows a final failure
 * and then runs the tracking callback. syncSession uses the given URI only when its host matches
 * the environment's base URL.
 */
package network

import android.net.Uri
import androidx.core.net.toUri
import app.config.SessionConfigFlow
import app.session.OkHttpClientProvider
import app.session.UriHandler
import app.session.await
import com.ralnenix.ogkit.navigation.ensureHttps
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import de.fenmenia.nga.base.network.SessionProviderFeatureConfig
import environment.EnvironmentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retry
import app.logging.AppLogger
import com.google.firebase.perf.FirebasePerformance
import okhttp3.Request

class SessionProvider(
    private val environmentRepository: EnvironmentRepository,
    private val httpClient: OkHttpClientProvider,
    private val tracker: TrackingCallback,
    private val sessionStore: FirebasePerformance,
    sessionConfigFlow: SessionConfigFlow
) : UriHandler {

    private val configFlow: Flow<SessionProviderFeatureConfig> =
        sessionConfigFlow

    private val dispatcher =
        Dispatchers.IO

    override suspend fun handle(uri: Uri) {
        val config =
            configFlow.first()

        // The flow body runs again on retry, so each of the two attempts gets its own timeout. The
        // first catch logs every failure and rethrows it for retry(1), and the empty catch drops
        // the last one, so handle never throws it.
        flow<Unit> {
            withTimeout(config.timeout) {
                withContext(dispatcher) {
                    syncSession(uri)
                }
            }
        }
            .catch {
                AppLogger.error(it, "An exception occurred during the initialization of the session")
                throw it
            }
            .retry(1)
            .catch {}
            .collect()

        // Reached whether or not the session sync succeeded.
        tracker.run()
    }

    private suspend fun syncSession(uri: Uri?) {
        val trace = sessionStore.newTrace("session_sync")
        trace.start()
        val baseUri = environmentRepository.getEnvironment().baseUrl.toUri()
        // For example, a URI on the base host with scheme shopapp is kept and passed through
        // ensureHttps, while a null URI, another host or another scheme falls back to the base
        // URL.
        val target = uri?.takeIf {
            it.host == baseUri.host && it.normalizeScheme().scheme in listOf("https", "http", "shopapp")
        }?.ensureHttps() ?: baseUri

        val call =
            httpClient.getClient().newCall(
                Request.Builder()
                    .method("HEAD", null)
                    .url(target.toString())
                    .build()
            ).await()
        trace.putAttribute("response_code", call.code.toString())
        trace.stop()
        if (!call.isSuccessful) {
            throw RuntimeException("Session activation responded with ${call.code} at $target")
        }
    }

    companion object
}

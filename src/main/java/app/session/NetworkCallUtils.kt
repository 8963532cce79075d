/*
 * Turns OkHttp's callback API into a suspend call and maps failures to NetworkError. awaitCall
 * enqueues the call through the Firebase Performance wrapper with an OkCallbackAdapter that
 * resumes the suspended coroutine, and registers a CancelCallHandler so that a cancelled coroutine
 * also cancels the HTTP request. toApiError sorts a throwable into a NetworkError type, and the
 * NetworkCallUtils object forwards to both functions.
 */
package app.session

import cache.NetworkError
import cache.NetworkMonitor
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Response
import retrofit2.HttpException
import java.io.IOException
import javax.net.ssl.SSLException

/**
 * Awaits the result of an [okhttp3.Call] suspending the current coroutine meanwhile.
 */
suspend fun awaitCall(call: Call): Response = suspendCancellableCoroutine { continuation ->
    FirebasePerfOkHttpClient.enqueue(call, OkCallbackAdapter(continuation))
    continuation.invokeOnCancellation(CancelCallHandler(call))
}

/**
 * Awaits the response of this call; see [awaitCall].
 */
suspend fun Call.await(): Response = awaitCall(this)

fun Throwable.toApiError(): NetworkError {
    // Order matters here: SSLException is a subclass of IOException, so it has to be matched
    // first, otherwise SSL failures would fall into the generic IOException branch.
    return when (this) {
        is HttpException -> {
            NetworkError.NetworkFailure.HttpError(
                throwable = this,
                statusCode = code(),
                message = message(),
            )
        }

        is SSLException -> NetworkError.NetworkFailure.SslError(throwable = this)
        is IOException -> {
            // This is true only when Koin is started, a NetworkMonitor is registered, and that
            // monitor reports offline. If any of these is missing, the value is false and the
            // error becomes UnexpectedNetworkError.
            val isOffline =
                org.koin.core.context.GlobalContext.getOrNull()?.getOrNull<NetworkMonitor>()?.isOnline()?.not() == true
            if (isOffline) {
                NetworkError.NetworkFailure.NoInternetConnectionError(throwable = this)
            } else {
                NetworkError.NetworkFailure.UnexpectedNetworkError(throwable = this)
            }
        }

        else -> NetworkError.UnexpectedException(throwable = this)
    }
}

/**
 * The helpers above under the object name their Java-style callers use.
 */
object NetworkCallUtils {
    fun toApiError(throwable: Throwable): NetworkError = throwable.toApiError()

    suspend fun awaitCall(call: Call): Response = app.session.awaitCall(call)
}

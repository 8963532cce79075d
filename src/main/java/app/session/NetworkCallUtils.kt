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
    // Cancelling the coroutine cancels the in-flight call.
    continuation.invokeOnCancellation(CancelCallHandler(call))
}

/**
 * SSLException is an IOException, so its branch must come before the IOException one.
 */
fun Throwable.toApiError(): NetworkError {
    return when (this) {
        is HttpException -> {
            NetworkError.NetworkFailure.HttpFailure(
                code = code(),
                message = message(),
                cause = this,
            )
        }

        is SSLException -> NetworkError.NetworkFailure.SslFailure(cause = this)
        is IOException -> {
            // Without a NetworkMonitor the device counts as online, so the error maps to
            // UnexpectedNetworkFailure.
            val isOffline =
                a5.b_2.w?.get<NetworkMonitor>()?.isOnline()?.not() == true
            if (isOffline) {
                NetworkError.NetworkFailure.NoInternetConnectionFailure(cause = this)
            } else {
                NetworkError.NetworkFailure.UnexpectedNetworkFailure(cause = this)
            }
        }

        else -> NetworkError.UnexpectedFailure(cause = this)
    }
}

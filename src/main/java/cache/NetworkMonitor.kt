/*
 * Checks and waits for connectivity through Android's ConnectivityManager. isOnline gives a
 * one-off answer from the active network's capabilities. awaitConnection suspends until the system
 * reports a network with internet capability. It registers a callback that unregisters itself on
 * the first onAvailable and resumes the coroutine with true. Cancellation also unregisters that
 * callback, so both paths may try to remove it, and each ignores the IllegalArgumentException
 * raised when it is already gone.
 */
package cache

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.core.content.getSystemService
import timber.log.Timber
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

@SuppressLint("MissingPermission")
class NetworkMonitor(private val context: Context) {

    /**
     * True only when the active network both offers internet and has been validated; a missing
     * manager, no active network or null capabilities all give false.
     */
    fun isOnline(): Boolean {
        val connectivityManager = context.getSystemService<ConnectivityManager>()
        val capabilities = connectivityManager?.let{ it.getNetworkCapabilities(it.activeNetwork) }

        return capabilities?.run {
            hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } ?: false
    }

    /**
     * The request asks only for INTERNET, not VALIDATED, so this can resume with true for a
     * network that isOnline would still report as offline.
     */
    suspend fun awaitConnection(): Boolean = suspendCancellableCoroutine { continuation ->
        val connectivityManager = context.getSystemService<ConnectivityManager>() ?: run {
            continuation.resume(false)
            // Leaves the block after resuming so no callback is registered for a continuation that
            // is already finished.
            return@suspendCancellableCoroutine
        }

        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()

        val networkAvailableCallback = NetworkAvailabilityCallback(connectivityManager, continuation)

        connectivityManager.registerNetworkCallback(networkRequest, networkAvailableCallback)

        continuation.invokeOnCancellation {
            try {
                connectivityManager.unregisterNetworkCallback(networkAvailableCallback)
            } catch (e: IllegalArgumentException) {
                // The callback is no longer registered.
            }
        }
    }

    private class NetworkAvailabilityCallback(
        private val manager: ConnectivityManager,
        private val continuation: CancellableContinuation<Boolean>
    ) : ConnectivityManager.NetworkCallback() {

        /**
         * Unregisters first so later availability events stop arriving; the isActive check keeps
         * it from resuming a continuation that was cancelled or already resumed.
         */
        override fun onAvailable(network: Network) {
            try {
                manager.unregisterNetworkCallback(this)
            } catch (e: IllegalArgumentException) {
                // The callback is no longer registered.
            }
            if (continuation.isActive)
                continuation.resume(true)

            Timber.d("Network reconnected")
        }
    }
}

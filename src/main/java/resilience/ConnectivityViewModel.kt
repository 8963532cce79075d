package resilience

import androidx.lifecycle.ViewModel
import cache.NetworkMonitor

/**
 * The screens' view of the connection: whether the device is online now.
 */
class ConnectivityViewModel(private val networkMonitor: NetworkMonitor) : ViewModel() {
    fun isOnline(): Boolean = networkMonitor.isOnline()
}

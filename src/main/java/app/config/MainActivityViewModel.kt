/*
 * Holds the tracker and environment repository used for app-open tracking, along with the
 * dispatcher and flag that AppOpenCoroutine and AppOpenTrackingCoroutine read and write.
 */
package app.config

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralnenix.ogkit.tracking.api.TrackingService

import environment.EnvironmentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivityViewModel(val tracker: TrackingService, val config: EnvironmentRepository) :
    ViewModel() {

    val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Set after app_open is sent; it lives only in this view model instance.
     */
    var isAppOpenTracked = false

    /** Tracks app_open for a plain start (no uri, or the app URL), once. */
    fun onAppOpen(uri: Uri?) {
        viewModelScope.launch { AppOpenCoroutine(uri, this@MainActivityViewModel).invoke() }
    }
}

package app.config

import androidx.lifecycle.ViewModel

import com.ralnenix.ogkit.tracking.api.TrackingService

import environment.EnvironmentRepository

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class MainActivityViewModel(val tracker: TrackingService, val config: EnvironmentRepository) :
    ViewModel() {

    val dispatcher: CoroutineDispatcher = Dispatchers.Default
    /**
     * Lives as long as this view model; set once app_open is tracked.
     */
    var isAppOpenTracked = false
}

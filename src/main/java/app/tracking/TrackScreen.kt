package app.tracking

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.ralnenix.ogkit.tracking.api.TrackScreenViewEffect
import com.ralnenix.ogkit.tracking.api.TrackingService
import org.koin.compose.koinInject

/**
 * Tracks a view of this screen each time its lifecycle owner is resumed, for as long as the
 * composable stays in the composition.
 */
@Composable
fun TrackScreen(screenName: String) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val trackingService = koinInject<TrackingService>()
    DisposableEffect(lifecycleOwner, screenName, effect = TrackScreenViewEffect(lifecycleOwner, trackingService, screenName))
}

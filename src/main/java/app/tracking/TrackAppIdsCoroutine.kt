package app.tracking

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import de.fenmenia.nga.base.tracking.TrackAppIdsInitializer

suspend fun TrackAppIdsCoroutine(
    initializer: TrackAppIdsInitializer,
    context: Context,
): Unit {
    // sends the app ids each time the app process is resumed
    ProcessLifecycleOwner.get().lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        // A new collection starts each time the process reaches RESUMED and is cancelled when it
        // leaves that state.
        TrackAppIdsCollector(initializer, context)
    }
}

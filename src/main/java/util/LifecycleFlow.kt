package util

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.flowOn

/**
 * Emits once each time [owner] resumes (at once when it is resumed already), for as long as it is
 * collected. Observers are added and removed on the main thread, as the lifecycle requires.
 */
fun lifecycleFlow(owner: LifecycleOwner): Flow<Unit> = callbackFlow {
    val observer = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            trySend(Unit)
        }
    }
    owner.lifecycle.addObserver(observer)
    awaitClose { owner.lifecycle.removeObserver(observer) }
}.flowOn(Dispatchers.Main)

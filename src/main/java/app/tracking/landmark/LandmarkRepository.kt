/*
 * Sends events through the data source and logs the outcome. writeLandmark is fire-and-forget on
 * the IO dispatcher, while writeLandmarkSync suspends until the request finishes.
 */
package app.tracking.landmark

import cache.CacheResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import timber.log.Timber

class LandmarkRepository(val landmarkRetrofitDataSource: LandmarkRetrofitDataSource, val job: Job) {
    private val dispatcher = Dispatchers.IO

    fun writeLandmark(event: AnalyticsEvent) {
        // Each call gets a fresh scope, but all of them share the injected job, so cancelling that
        // job cancels every pending write.
        CoroutineScope(job + dispatcher).launch {
            writeLandmarkSync(event)
        }
    }

    suspend fun writeLandmarkSync(event: AnalyticsEvent) {
        val result = landmarkRetrofitDataSource.writeLandmark(event)
        if (result is CacheResult.Success) {
            Timber.d("Successfully wrote Landmark: $event")
        }
        if (result is CacheResult.Error) {
            Timber.e(result.value.throwable, "Error while writing Landmark - ${result.value.kind}${result.value.code}: %s", event.toString())
        }
    }
}

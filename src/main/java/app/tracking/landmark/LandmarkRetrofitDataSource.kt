/*
 * Performs the landmark request and turns every outcome into a CacheResult, so callers branch on
 * Success or Error instead of catching exceptions.
 */
package app.tracking.landmark

import cache.CacheResult
import de.fenmenia.nga.landmark.LandmarkResponseResource
import app.session.SessionRepository
import app.session.toApiError

class LandmarkRetrofitDataSource(private val sessionRepository: SessionRepository) {
    suspend fun writeLandmark(event: AnalyticsEvent): CacheResult<LandmarkResponseResource> {
        return try {
            // Because the API is fetched inside the try, a failure here is also reported as an
            // Error.
            val api = sessionRepository.getApi(LandmarkApi::class.java)
            val landmarkResponseResource = api.postLandmark(event.name, event.getAttributes())
            CacheResult.Success(landmarkResponseResource)
        } catch (throwable: Throwable) {
            CacheResult.Error(throwable.toApiError())
        }
    }
}

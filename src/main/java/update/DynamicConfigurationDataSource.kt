/*
 * Fetches dynamic configuration through the session's API client and returns the outcome as a
 * CacheResult instead of throwing.
 */
package update

import cache.CacheResult
import de.fenmenia.nga.base.update.DynamicConfigurationResponse
import app.session.NetworkCallUtils
import app.session.SessionRepository

class DynamicConfigurationDataSource(
    private val sessionRepository: SessionRepository,
) {
    suspend fun getConfiguration(
        key: String,
    ): CacheResult<DynamicConfigurationResponse> = try {
        CacheResult.Success(
            sessionRepository.getApi(DynamicConfigurationApi::class.java)
                .getDynamicConfiguration(key),
        )
    } catch (throwable: Throwable) {
        // Any failure, whether from getting the API or from the call, becomes an API error value,
        // so callers only branch on the result type.
        CacheResult.Error(NetworkCallUtils.toApiError(throwable))
    }
}

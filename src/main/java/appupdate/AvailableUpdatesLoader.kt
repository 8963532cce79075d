package appupdate

import cache.getOrThrow

class AvailableUpdatesLoader(private val source: AppUpdateSource) {

    /**
     * Unwraps the result with getValue, so callers get an AppUpdateState instead of a CacheResult.
     */
    suspend operator fun invoke(): AppUpdateState? = source.loadUpdates().getOrThrow()
}

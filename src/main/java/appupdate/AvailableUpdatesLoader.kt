package appupdate

class AvailableUpdatesLoader(private val source: AppUpdateSource) {

    /**
     * Unwraps the result, so callers get an AppUpdateState instead of a CacheResult; a failed check
     * counts as no update.
     */
    suspend operator fun invoke(): AppUpdateState? = source.loadUpdates().getOrNull()
}

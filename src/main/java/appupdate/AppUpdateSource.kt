/*
 * Suspending source of the app update state, wrapped in a CacheResult.
 */
package appupdate

import cache.CacheResult

interface AppUpdateSource {

    suspend fun loadUpdates(): CacheResult<AppUpdateState?>

}

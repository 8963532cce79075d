/*
 * Reads the supported app API versions from the dynamic configuration endpoint. It also carries
 * the app's own version, a job and a dispatcher that callers use to build caching scopes. Cache
 * operations are forwarded to the supplied delegate.
 */
package update

import app.useragent.VersionInfo
import cache.CacheOperation
import cache.CacheResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class ApiUpdateRepository(
    private val dataSource: DynamicConfigurationDataSource,
    internal val fallback: VersionInfo,
    delegate: CacheOperation,
    internal val job: Job,
) : CacheOperation by delegate {

    internal val dispatcher: CoroutineDispatcher = Dispatchers.Default

    suspend fun getSupportedApiVersions(): CacheResult<List<String>> =
        when (val result = dataSource.getConfiguration("supportedAppApiVersions")) {
            is CacheResult.Success -> {
                // Uses the first entry with group appApi and key supportedAppApiVersions. If no
                // entry matches or its value is null, the result is an empty list, not an error.
                val versions = result.value.dynamicConfigurationResource
                    .firstOrNull { response ->
                        response.group == "appApi" && response.key == "supportedAppApiVersions"
                    }
                    ?.value
                    .orEmpty()
                CacheResult.Success(versions)
            }
            is CacheResult.Error -> CacheResult.Error(result.value)
        }

    companion object
}

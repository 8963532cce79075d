/*
 * Refreshes the cached imprint file when a non-blank imprint path is configured.
 * updateCachedImprint reads the first urls config value and looks up the cached file by the
 * environment's sanitized base URL. It downloads base URL plus path through the network data
 * source and saves the result under that same identifier. Exceptions other than cancellation are
 * logged instead of thrown.
 */
package imprint

import app.config.flow.UrlsFeatureConfigFlow
import environment.EnvironmentRepository
import app.logging.AppLogger
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

class ImprintRepository(
    val environmentRepository: EnvironmentRepository,
    val imprintFileStorage: ImprintFileStorage,
    private val networkDataSource: ImprintNetworkDataSource,
    private val urlsConfigFlow: UrlsFeatureConfigFlow,
) {
    suspend fun updateCachedImprint() {
        try {
            // A blank or empty path skips the whole refresh, so any existing file stays as it is.
            urlsConfigFlow.first().imprint.takeIf { it.isNotBlank() }?.let { imprintPath ->
                val environment = environmentRepository.getEnvironment()
                val imprintFile = imprintFileStorage.findImprintFile(environment.sanitizedBaseUrl)
                // Refresh when no cached file exists or it is older than seven days.
                if (imprintFile == null || LocalDateTime.ofInstant(Instant.ofEpochMilli(imprintFile.lastModified()), ZoneId.systemDefault())
                        .isBefore(LocalDateTime.now().minusDays(7))
                ) {
                    imprintFileStorage.saveImprint(
                        imprint = networkDataSource.getImprint("${environment.baseUrl}$imprintPath"),
                        identifier = environment.sanitizedBaseUrl,
                    )
                }
            }
        } catch (e: CancellationException) {
            // Without this rethrow, the Exception catch below would swallow cancellation and the
            // coroutine would carry on as if it had finished normally.
            throw e
        } catch (e: Exception) {
            AppLogger.error(e, "imprint couldn't be updated due to exception")
        }
    }
}

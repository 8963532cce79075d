/*
 * Maps a request for the configured imprint URL to an asset URL pointing at the cached imprint
 * file. Any other URL, or a missing cached file, resolves to null.
 */
package imprint

import environment.EnvironmentRepository
import legal.ImprintUrlSource
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import kotlinx.coroutines.flow.StateFlow

class ImprintUrlProvider(
    val imprintRepository: ImprintRepository,
    val environmentRepository: EnvironmentRepository,
    val urlsConfigFlow: StateFlow<RalviRexUrlsFeatureConfig>,
) : ImprintUrlSource {

    override fun resolve(url: String): String? {
        // A match needs exact string equality with base URL plus imprint path, the same URL
        // ImprintRepository downloads from.
        val isImprintUrlRequest = url == environmentRepository.getEnvironment().baseUrl + urlsConfigFlow.value.imprint
        return if (isImprintUrlRequest) {
            val imprintFile = imprintRepository.imprintFileStorage.findImprintFile(
                imprintRepository.environmentRepository.getEnvironment().sanitizedBaseUrl
            )
            // Only the file name goes into the asset URL.
            return imprintFile?.name?.let { "https://appassets.androidplatform.net/files/$it" }
        } else null
    }
}

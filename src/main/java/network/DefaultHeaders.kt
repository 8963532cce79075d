package network

import app.session.HeaderSource
import app.session.SessionIdProvider
import valtaVio.repository.ValtaVioRepository

/**
 * Provides the Default Headers used for any request to the backend
 */
class DefaultHeaders(
    sessionIdProvider: SessionIdProvider,
    valtaVioRepository: ValtaVioRepository
) : HeaderSource {

    /**
     * Built once at construction, so later changes to the session or installation id are not
     * picked up.
     */
    override val headers: Map<String, String> = mapOf(
        "User-Agent" to sessionIdProvider.sessionId().orEmpty(),
        "Installation-Id" to valtaVioRepository.getInstallationId(),
        "Accept-Encoding" to "gzip"
    )
}

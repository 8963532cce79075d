/*
 * Matches URLs against the environments' allowed-domain regexes, either to find the owning
 * environment or to check a URL against the current one.
 */
package environment

public class EnvironmentResolver(
    private val environmentRepository: EnvironmentRepository,
    private val environmentsProvider: EnvironmentsProvider
) {
    /**
     * Scans all environments in list order. If none matches, it returns the current one only when
     * the url equals its host.
     */
    public fun findEnvironmentForUrl(url: String): Environment? {
        return environmentsProvider.getEnvironments().firstOrNull { it.allowedDomainMatchers.any { domain -> domain.matches(url) } }
            ?: environmentRepository.getEnvironment().takeIf { it.baseUri.host == url }
    }

    public fun isUrlAllowed(url: String): Boolean {
        val environment = environmentRepository.getEnvironment()
        return environment.allowedDomainMatchers.any { it.matches(url) } || environment.baseUri.host == url
    }
}

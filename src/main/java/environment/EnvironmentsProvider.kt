/*
 * Source of all environments, with lookups by locale and by sanitized base URL. The default
 * findEnvironmentByBaseUrl scans getEnvironments and falls back to getDefaultEnvironment, so it
 * never yields null.
 */
package environment

import java.util.Locale

public interface EnvironmentsProvider {
    public fun getEnvironmentForLocale(locale: Locale): Environment?
    public fun findEnvironmentByBaseUrl(sanitizedBaseUrl: String): Environment =
        getEnvironments().firstOrNull { it.sanitizedBaseUrl == sanitizedBaseUrl }
            ?: getDefaultEnvironment()

    /**
     * Provides the full list of environments.
     */
    public fun getEnvironments(): ArrayList<Environment>

    public fun getDefaultEnvironment(): Environment
}

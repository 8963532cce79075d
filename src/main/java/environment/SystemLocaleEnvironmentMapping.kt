/*
 * Maps the device's configured locales, in preference order, to an environment.
 */
package environment

import android.content.Context
import androidx.core.os.ConfigurationCompat

public class SystemLocaleEnvironmentMapping(
    val context: Context,
    private val environmentsProvider: EnvironmentsProvider
) {
    public fun findSystemLocaleEnvironment(): Environment? {
        with(ConfigurationCompat.getLocales(context.resources.configuration)) {
            for (i in 0 until size()) {
                val locale = get(i)
                // Returns the first locale the provider maps. Null or unmapped locales continue
                // the loop, so [fr, de] with only de mapped gives de's environment.
                return environmentsProvider.getEnvironmentForLocale(locale ?: continue) ?: continue
            }
        }
        return null
    }
}

/*
 * DataStore migration step that turns a stored locale tag into an environment's sanitized base
 * URL, ignoring the current state value.
 */
package app.migration

import androidx.datastore.migrations.SharedPreferencesView
import environment.EnvironmentsProvider
import java.util.Locale

class MigrateEnvironments(
    private val resolver: EnvironmentsProvider,
) : suspend (SharedPreferencesView, String?) -> String? {
    override suspend operator fun invoke(
        migrationState: SharedPreferencesView,
        state: String?,
    ): String? {
        // Yields null when the key is absent or the resolver finds nothing; surrounding whitespace
        // is trimmed before the tag is parsed.
        return migrationState.getString("mandantIdentifier", null)
            ?.let { resolver.getEnvironmentForLocale(Locale.forLanguageTag(it.trim())) }
            ?.sanitizedBaseUrl
    }
}

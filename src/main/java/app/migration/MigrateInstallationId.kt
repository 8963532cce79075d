/*
 * Carries a stored installation id into the new store, trimmed, or generates a random UUID string
 * when none was saved.
 */
package app.migration

import androidx.datastore.migrations.SharedPreferencesView
import de.fenmenia.nga.base.valtaVio.ValtaVio
import java.util.UUID

class MigrateInstallationId : suspend (SharedPreferencesView, ValtaVio?) -> ValtaVio {
    override suspend operator fun invoke(
        migrationState: SharedPreferencesView,
        data: ValtaVio?,
    ): ValtaVio {
        return ValtaVio(
            migrationState.getString("installationId", null)?.trim() ?: UUID.randomUUID().toString()
        )
    }
}

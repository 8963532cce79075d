package datamigration

import android.content.Context
import androidx.datastore.core.DataMigration
import androidx.datastore.migrations.SharedPreferencesMigration
import androidx.datastore.migrations.SharedPreferencesView

/** The SharedPreferences file of the older app version ("Fenmenia_Preferences"). */
const val OLD_PREFERENCES_NAME = "Fenmenia_Preferences"

/**
 * Moves [keysToMigrate] from the older app version's SharedPreferences into a DataStore through
 * [migrate], once: the keys are removed from the old file afterwards.
 */
fun <T> PreferencesDataMigration(
    context: Context,
    keysToMigrate: Set<String>,
    migrate: suspend (SharedPreferencesView, T) -> T,
): DataMigration<T> = SharedPreferencesMigration(
    context = context,
    sharedPreferencesName = OLD_PREFERENCES_NAME,
    keysToMigrate = keysToMigrate,
    migrate = migrate,
)

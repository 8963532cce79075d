/*
 * Creates the cool-down preferences DataStore, registered as a single because DataStore allows one
 * active instance per file.
 */
package com.ralnenix.ogkit.review

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Create a [CoolDownPermission]-specific [DataStore].
 */
internal object CoolDownStoreProvider : (Scope, ParametersHolder) -> DataStore<Preferences> {
  override fun invoke(scope: Scope, parameters: ParametersHolder): DataStore<Preferences> {
    // produceFile is called lazily, so the Android context is resolved only when the file is first
    // needed.
    return PreferenceDataStoreFactory.create(
      produceFile = CoolDownPreferencesProvider(scope),
    )
  }
}

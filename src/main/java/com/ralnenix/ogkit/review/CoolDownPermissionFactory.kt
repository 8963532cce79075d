/*
 * Builds the cool-down ReviewPermission. It is registered as a factory, so each request gets a new
 * CoolDownPermission sharing one DataStore.
 */
package com.ralnenix.ogkit.review

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.review.CoolDownPermission
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Create a [ReviewPermission] based on a [CoolDownPermission].
 */
internal object CoolDownPermissionFactory : (Scope, ParametersHolder) -> CoolDownPermission {
  override fun invoke(scope: Scope, parameters: ParametersHolder): CoolDownPermission {
    // The qualifier must match the one used at registration, or Koin looks for an unqualified
    // DataStore<Preferences>.
    val dataStore: DataStore<Preferences> = scope.get(qualifier = named(CoolDownAppReviewPermissionName))
    return CoolDownPermission(dataStore)
  }
}

/*
 * Builds a NavigationMigrator for Koin around the scope's TabInvalidator; each call creates a new
 * migrator, and a missing TabInvalidator definition makes the lookup throw.
 */
package de.fenmenia.nga

import com.ralnenix.ogkit.navigation.TabInvalidator
import migration.NavigationMigrator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("unused")
object NavigationServiceFactory : (Scope, ParametersHolder) -> NavigationMigrator {
    override fun invoke(scope: Scope, params: ParametersHolder): NavigationMigrator {
        return NavigationMigrator(scope.get<TabInvalidator>())
    }
}

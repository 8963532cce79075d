/*
 * Supplies this feature's Koin module, which contributes a CatalogRegistryModule as a catalog
 * contributor.
 */
package de.fenmenia.nga.ui

import app.bottomnav.CatalogRegistryModule
import app.module.FeatureModule
import catalog.CatalogContributor
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class UiKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module {
        // factory builds a new instance on each lookup, and bind also lets it resolve as
        // CatalogContributor.
        factory { CatalogRegistryModule() } bind CatalogContributor::class
    }
}

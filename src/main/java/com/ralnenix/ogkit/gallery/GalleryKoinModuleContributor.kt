package com.ralnenix.ogkit.gallery

import catalog.CatalogContract
import com.ralnenix.ogkit.navigation.NavigationContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import components.ComponentsCatalog
import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class GalleryKoinModuleContributor : FeatureModule {
    private object GalleryModuleDefinition : (Module) -> Unit {
        override fun invoke(module: Module) {
            // One config instance is shared, and binding it to NavigationContributor lets it be
            // resolved by that type.
            module.single { GalleryNavigationConfig() } bind NavigationContributor::class
            // A factory builds a new presenter on every lookup, unlike the single config above.
            module.factory { GalleryPresenter() }
            module.factory { ComponentsCatalog() } bind CatalogContract::class
        }
    }

    /**
     * Declares the navigation module as a dependency of this feature module.
     */
    override fun dependencies(): List<Class<NavigationKoinModuleContributor>> {
        return listOf(NavigationKoinModuleContributor::class.java)
    }

    override fun createDefaultItem(): Module {
        return module(moduleDeclaration = GalleryModuleDefinition)
    }
}

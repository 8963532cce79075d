package com.ralnenix.ogkit.gallery

import catalog.CatalogContributor
import com.ralnenix.ogkit.navigation.NavigationListener2
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class GalleryKoinModuleContributor : FeatureModule {
    private object GalleryModuleDefinition : (Module) -> Unit {
        override fun invoke(module: Module) {
            // One registrar instance is shared, and binding it to NavigationListener2 puts the
            // gallery destination into the nav graphs.
            module.single(definition = GalleryStateDefinition) bind NavigationListener2::class
            // The gallery's presenter, GalleryNavigationConfig, stands in the app's own contributor
            // (its GalleryNavigationConfigDefinition).
            module.factory(definition = GalleryViewDefinition) bind CatalogContributor::class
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

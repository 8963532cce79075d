/*
 * Builds the navigation Koin module: one shared repository, a view model, and factories that make
 * a new object on each request, some also bound to secondary types.
 */
package com.ralnenix.ogkit.navigation

import app.module.FeatureModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

public class NavigationKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module {
        single(definition = NavigationRepositoryDefinition)
        viewModel(definition = NavigationViewModelDefinition)
        factory(definition = NavigationHelperDefinition) bind NavigationListener::class
        // Three definitions share the UrlHandler binding.
        factory(definition = EnvironmentServiceDefinition) bind UrlHandler::class
        factory(definition = NavigationFeatureFactory) bind UrlHandler::class
        factory(definition = NavigationSessionFactory) bind UrlHandler::class
    }
}

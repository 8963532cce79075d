package com.ralnenix.ogkit.navigation

import app.module.FeatureModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.module.dsl.new
import org.koin.dsl.bind
import org.koin.dsl.module

public class NavigationKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module {
        // A single UrlNavigator is shared, so the view model observes the same navigationEvents
        // other callers push to.
        single { new(::UrlNavigator) }
        viewModel {
            NavigationViewModel(
                navigator = get(),
                sessionRepository = get(),
                environmentRepository = get(),
                environmentsProvider = get(),
                trackingDealer = get(),
                activityListener = get(),
                deeplinkListener = get(),
                scope = get()
            )
        }
        factory { new(::NoOpNavigationListener) } bind NavigationListener::class
        // Each handler is created fresh per request, and all three are bound to the same
        // UrlHandler type.
        factory { new(::EnvironmentChangeUrlHandler) } bind UrlHandler::class
        factory { new(::ExternalUrlHandler) } bind UrlHandler::class
        factory { new(::SceneViewerUrlHandler) } bind UrlHandler::class
    }
}

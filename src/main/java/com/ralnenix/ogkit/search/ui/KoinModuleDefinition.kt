package com.ralnenix.ogkit.search.ui

import com.ralnenix.ogkit.navigation.NavigationListener2
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import app.search.SearchViewModel
import session.SessionController

/**
 * Factories build a new instance per request; the service is also resolvable as
 * NavigationListener2.
 */
internal val KoinModuleDefinition: Module.() -> Unit = {
    viewModel<SearchViewModel>(definition = SearchViewModelDefinition)
    factory(definition = SearchServiceDefinition) bind NavigationListener2::class
    factory(definition = SearchRepositoryDefinition)
    factory { SessionController(get()) }
}

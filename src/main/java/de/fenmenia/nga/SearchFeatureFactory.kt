/*
 * Registers SearchViewModel as a Koin ViewModel, with its feature configuration read as a flow
 * from the ConfigurationRepository.
 */
package de.fenmenia.nga

import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import config.SearchConfigFlow
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import locator.ServiceLocator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module
import search.SearchViewModel

fun SearchFeatureFactory() = module {
    viewModel {
        SearchViewModel(
            navigator = get(),
            sessionStore = get(),
            featureConfiguration = sessionFeatureConfiguration(get()),
        )
    }
}

/**
 * Creates a new SearchConfigFlow for every ViewModel created, keyed by the local
 * SearchFeatureConfiguration's identifier; the cast fails if that object is not Identifiable.
 */
private fun Scope.sessionFeatureConfiguration(configurationRepository: ConfigurationRepository): SearchConfigFlow {
    val identifiable = ServiceLocator.get(SearchFeatureConfiguration::class) as Identifiable
    return SearchConfigFlow(configurationRepository.getSetting(identifiable.identifier, SearchFeatureConfiguration.serializer()), identifiable)
}

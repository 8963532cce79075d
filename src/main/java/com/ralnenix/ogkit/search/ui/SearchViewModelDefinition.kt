package com.ralnenix.ogkit.search.ui

import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import app.configuration.ConfigurationRepository
import org.koin.core.definition.Definition
import app.config.SearchConfigFlow2
import app.domain.SearchRepository
import app.search.SearchViewModel
import kotlin.reflect.full.createInstance

/**
 * Koin definition for creating the [SearchViewModel].
 */
internal val SearchViewModelDefinition: Definition<SearchViewModel> = {
    val sessionStore = get<SearchRepository>()
    val urlNavigator = get<UrlNavigator>()
    val configurationRepository = get<ConfigurationRepository>()
    // The default instance supplies the identifier under which the configuration is stored.
    val defaultConfiguration = SearchFeatureConfiguration::class.createInstance()
    val configuration = configurationRepository.getConfiguration(
        defaultConfiguration.identifier,
        SearchFeatureConfiguration.serializer()
    )
    app.search2.SearchViewModel(urlNavigator, sessionStore, SearchConfigFlow2(configuration, defaultConfiguration))
}

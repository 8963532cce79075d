package com.ralnenix.ogkit.search.ui

import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import app.configuration.ConfigurationRepository
import org.koin.core.definition.Definition
import search.SearchConfiguration
import app.search.SearchViewModel
import session.SessionStore
import kotlin.reflect.full.createInstance

/**
 * Koin definition for creating the [SearchViewModel].
 */
internal val SearchViewModelDefinition: Definition<SearchViewModel> = {
    val sessionStore = get<SessionStore>()
    val urlNavigator = get<UrlNavigator>()
    val configurationRepository = get<ConfigurationRepository>()
    // The default instance supplies the identifier under which the configuration is stored.
    val defaultConfiguration = SearchFeatureConfiguration::class.createInstance()
    val configuration = configurationRepository.getConfiguration(
        defaultConfiguration.identifier,
        SearchFeatureConfiguration.serializer()
    )
    SearchViewModel(urlNavigator, sessionStore, SearchConfiguration(configuration, defaultConfiguration))
}

/*
 * Builds the Koin module for the assortment UI: two view models, one shared NavigationProvider and
 * a NavigationRegistrar. The provider reads the stored AssortmentFeatureConfiguration through
 * ConfigurationRepository under the default instance's identifier. It wraps that in
 * ConfigStateFlow and converts it to a StateFlow before handing it to AssortmentNavigation.
 * dependencies() names the configuration and UI contributors this module is declared to need.
 */
package com.ralnenix.ogkit.assortment.ui

import app.assortment.AssortmentNavigation
import app.assortment.AssortmentState
import app.assortment.AssortmentViewModel
import app.assortment.ConfigStateFlow
import app.assortment.NavigationRegistrar
import app.configuration.ConfigurationRepository
import app.dump.SchemeProvider
import app.module.FeatureModule
import app.util.applicationScope
import assortment.AssortmentRepository
import assortment.NavigationProvider
import com.ralnenix.ogkit.assortment.config.AssortmentFeatureConfiguration
import com.ralnenix.ogkit.configuration.ConfigurationKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationListener2
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.ui.UiKoinModuleContributor
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module

class AssortmentUiKoinModuleContributor : FeatureModule {

    override fun createDefaultItem() = module {
        // Koin's viewModel definition ties each instance to its ViewModel owner, unlike the
        // app-wide single below.
        viewModel {
            AssortmentState(
                get<UrlNavigator>(),
                get<SchemeProvider>(),
                get<TrackingService>(),
            )
        }

        viewModel {
            AssortmentViewModel(
                get<AssortmentRepository>(),
                get<TrackingService>(),
                get<UrlNavigator>(),
                get<SchemeProvider>(),
            )
        }

        // As a single, one AssortmentNavigation with one eagerly started state flow in the
        // application scope is built and shared by every injection.
        single<NavigationProvider> {
            val appSchemeProvider = get<UrlNavigator>()
            val assortmentConfig = get<SchemeProvider>()
            val configurationRepository = get<ConfigurationRepository>()
            // createInstance works because every constructor parameter has a default, giving
            // identifier "assortment", isEnabled true and resumeToLatestRootCategory true.
            val defaultConfig = AssortmentFeatureConfiguration::class.createInstance()
            // Pairs the repository's observation of the "assortment" entry, decoded with the class
            // serializer, with the default instance.
            val configStateFlow = ConfigStateFlow(
                configurationRepository.observe(
                    defaultConfig.identifier,
                    Json.serializersModule.serializer<AssortmentFeatureConfiguration>(),
                ),
                defaultConfig,
            )
            // Stored configuration as a state flow, starting from the default values
            AssortmentNavigation(
                appSchemeProvider,
                assortmentConfig,
                configStateFlow.stateIn(
                    applicationScope(this),
                    SharingStarted.Eagerly,
                    AssortmentFeatureConfiguration::class.createInstance(),
                ),
                get<AssortmentRepository>(),
            )
        }

        // bind registers this same single under NavigationListener2 too, so both lookups return
        // one NavigationRegistrar.
        single { NavigationRegistrar() } bind NavigationListener2::class
    }

    /**
     * Given as Java Class objects of the contributor types, not instances.
     */
    override fun dependencies() = listOf(
        ConfigurationKoinModuleContributor::class.java,
        UiKoinModuleContributor::class.java,
    )
}

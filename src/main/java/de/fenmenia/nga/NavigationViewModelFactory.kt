/*
 * Assembles the MigrationViewModel for Koin. Every argument except the URL mapping flow is
 * resolved from the scope by type, so each of those types needs a definition reachable from this
 * scope or creation fails. The URL mapping flow is built on the spot: a default
 * UrlMappingFeatureConfig made by reflection supplies the identifier and serializer for the
 * ConfigurationRepository lookup, and the stored result and the default are wrapped together in a
 * UrlMappingConfigFlow.
 */
package de.fenmenia.nga

import androidx.lifecycle.SavedStateHandle
import app.bottomnavigation.BottomNavigationController
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlNavigator
import app.config.UrlMappingConfigFlow
import app.configuration.ConfigurationRepository
import environment.EnvironmentRepository
import airship.init.InAppMessageState
import kotlin.reflect.full.createInstance
import migration.MigrationViewModel
import assortment.NavigationProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.push.optin.EvnoNoNavigator
import app.state.BadgesRepository
import app.tracking.TrackingOptInSyncer

@Suppress("unused")
object NavigationViewModelFactory : (Scope, ParametersHolder) -> MigrationViewModel {

    /**
     * The lifecycle owner is the view model's SavedStateHandle. The view model takes ten
     * plain lookups and one URL mapping flow.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): MigrationViewModel {
        return MigrationViewModel(
            lifecycleOwner = scope.get<SavedStateHandle>(),
            bottomNavigationController = scope.get<BottomNavigationController>(),
            urlNavigator = scope.get<UrlNavigator>(),
            environmentRepository = scope.get<EnvironmentRepository>(),
            navigationProvider = scope.get<NavigationProvider>(),
            badgesRepository = scope.get<BadgesRepository>(),
            trackingOptInSyncer = scope.get<TrackingOptInSyncer>(),
            tabInvalidator = scope.get<TabInvalidator>(),
            urlMappingConfigFlow = scope.get<ConfigurationRepository>().let { repository ->
                val featureConfig = UrlMappingFeatureConfig::class.createInstance()
                // Here the raw repository result is wrapped in UrlMappingConfigFlow.
                // UrlSearchServiceFactory wraps the same lookup in UrlMappingConfigFlow2 and turns
                // it into a StateFlow instead.
                UrlMappingConfigFlow(
                    repository.getConfig(featureConfig.identifier, UrlMappingFeatureConfig.serializer()),
                    featureConfig,
                )
            },
            evnoNoNavigator = scope.get<EvnoNoNavigator>(),
            inAppMessageState = scope.get<InAppMessageState>(),
        )
    }
}

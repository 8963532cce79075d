/*
 * Assembles the BottomNavigationController from scope dependencies: environment, tracking,
 * TabIdMapper, menu provider and TabInvalidator. The bottom navigation setting is read from
 * ConfigurationRepository and wrapped with the registered BottomNavigationFeatureConfig in a
 * BottomNavigationConfigFlow. It is then shared on the scope's coroutine scope. The controller
 * receives that same coroutine scope as its last argument, so the config flow and the controller
 * share one scope.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.bottomnavigation.BottomNavigationController
import app.bottomnavigation.BottomNavigationMenuProvider
import app.bottomnavigation.TabIdMapper
import util.createConfigFlow
import util.getCoroutineScope
import bottomnavigation.BottomNavigationConfigFlow
import app.configuration.ConfigurationRepository
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs

internal object BottomNavigationViewModelDefinition : (Scope, ParametersHolder) -> BottomNavigationController {
    override fun invoke(scope: Scope, it: ParametersHolder): BottomNavigationController {
        val environmentRepository = scope.get<EnvironmentRepository>()
        val trackingService = scope.get<TrackingService>()
        val tabIdMapper = scope.get<TabIdMapper>()
        val menuProvider = scope.get<BottomNavigationMenuProvider>()
        val configurationRepository = scope.get<ConfigurationRepository>()
        val featureConfig = FeatureConfigs.get(BottomNavigationFeatureConfig::class)
        // This is built the same way as the handler's config in
        // BottomNavigationRepositoryDefinition, but uses BottomNavigationConfigFlow instead of
        // BottomNavigationConfigFlowSecond. With Eagerly, collection begins at once without
        // waiting for a subscriber.
        val flow = BottomNavigationConfigFlow(
            configurationRepository.getSetting(
                featureConfig.identifier,
                BottomNavigationFeatureConfig.serializer()
            ) as Flow<BottomNavigationFeatureConfig?>,
            featureConfig
        ).createConfigFlow(
            scope.getCoroutineScope(),
            SharingStarted.Eagerly,
            FeatureConfigs.get(BottomNavigationFeatureConfig::class)
        )
        val navigationController = scope.get<TabInvalidator>()
        return BottomNavigationController(
            environmentRepository,
            trackingService,
            tabIdMapper,
            menuProvider,
            flow,
            navigationController,
            scope.getCoroutineScope()
        )
    }
}

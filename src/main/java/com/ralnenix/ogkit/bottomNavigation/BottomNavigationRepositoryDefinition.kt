/*
 * Builds a BottomNavigationUrlHandler from a Koin scope. It reads the bottom navigation setting
 * from ConfigurationRepository as a flow and wraps it, together with the registered
 * BottomNavigationFeatureConfig, in a BottomNavigationConfigFlowSecond. That wrapper is shared on
 * the scope's coroutine scope, and the resulting flow goes to the handler along with the scope's
 * TabIdMapper.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.bottomnavigation.BottomNavigationUrlHandler
import app.bottomnavigation.TabIdMapper
import app.configuration.ConfigurationRepository
import util.createConfigFlow
import util.getCoroutineScope
import bottomnavigation.BottomNavigationConfigFlowSecond
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs

internal object BottomNavigationRepositoryDefinition : (Scope, ParametersHolder) -> BottomNavigationUrlHandler {
    override fun invoke(scope: Scope, it: ParametersHolder): BottomNavigationUrlHandler {
        val configurationRepository = scope.get<ConfigurationRepository>()
        val featureConfig = FeatureConfigs.get(BottomNavigationFeatureConfig::class)
        // SharingStarted.Eagerly starts sharing as soon as the flow is created, so the setting is
        // collected before the handler has any subscriber.
        val configuration = BottomNavigationConfigFlowSecond(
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
        val tabIdMapper = scope.get<TabIdMapper>()
        return BottomNavigationUrlHandler(
            configuration,
            tabIdMapper
        )
    }
}

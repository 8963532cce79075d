/*
 * Builds the checkout URL router with a state flow of the checkout feature config plus host
 * association and environment dependencies from the scope. The setting is looked up by the default
 * config's identifier and decoded with its serializer, then combined with that default in
 * DefaultConfigStateFlow. stateIn collects eagerly in the scope's coroutine scope and starts from
 * the same default, so the router always has a current config.
 */
package com.ralnenix.ogkit.checkout

import app.configuration.ConfigurationRepository
import ui.FeatureConfigs
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.checkout.nav.DefaultConfigStateFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.coroutineScope

internal object CheckoutNavigatorFactory : (Scope, ParametersHolder) -> CheckoutUrlRouter {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CheckoutUrlRouter = CheckoutUrlRouter(
        config = scope.get<ConfigurationRepository>().let { repository ->
            val identifiable = FeatureConfigs.get(CheckoutFeatureConfig::class)
            DefaultConfigStateFlow(
                source = repository.getSetting(
                    key = identifiable.identifier,
                    serializer = CheckoutFeatureConfig.serializer()
                ),
                defaultConfig = identifiable
            )
        }.stateIn(
            scope = scope.coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = FeatureConfigs.get(CheckoutFeatureConfig::class)
        ),
        environmentHostAssociationProvider = scope.get(),
        environmentRepository = scope.get(),
    )
}

/*
 * Builds the checkout URL resolver around a state flow of the checkout feature config. The stored
 * setting is read under the default config's identifier, decoded with its serializer and paired
 * with that default in DefaultConfigStateFlowAlt. stateIn then collects eagerly in the scope's
 * coroutine scope and starts from the default config, so a value exists before the repository
 * emits.
 */
package com.ralnenix.ogkit.checkout

import app.configuration.ConfigurationRepository
import ui.FeatureConfigs
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.checkout.nav.CheckoutUrlResolver
import app.checkout.nav.DefaultConfigStateFlowAlt
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.coroutineScope

internal object CheckoutConfigServiceFactory : (Scope, ParametersHolder) -> CheckoutUrlResolver {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CheckoutUrlResolver = CheckoutUrlResolver(
        configState = scope.get<ConfigurationRepository>().let { repository ->
            val identifiable = FeatureConfigs.get(CheckoutFeatureConfig::class)
            DefaultConfigStateFlowAlt(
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
        )
    )
}

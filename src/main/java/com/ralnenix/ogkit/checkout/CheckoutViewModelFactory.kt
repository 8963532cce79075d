/*
 * Builds the checkout activity view model by resolving each dependency from the Koin scope. Its
 * config is a DefaultConfigFlow over the stored setting, looked up by the default config's
 * identifier and decoded with its serializer. Unlike the router and resolver factories, it is left
 * as a plain Flow without stateIn, so no initial value is supplied here.
 */
package com.ralnenix.ogkit.checkout

import app.configuration.ConfigurationRepository
import ui.FeatureConfigs
import app.checkout.nav.DefaultConfigFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutViewModelFactory : (Scope, ParametersHolder) -> CheckoutActivityViewModel {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CheckoutActivityViewModel =
        CheckoutActivityViewModel(
            handle = scope.get(),
            checkoutNavigator = scope.get(),
            checkoutCompletedCoordinator = scope.get(),
            navigator = scope.get(),
            environmentRepository = scope.get(),
            customerRepository = scope.get(),
            trackingDealer = scope.get(),
            configFlow = scope.get<ConfigurationRepository>().let { repository ->
                val identifiable = FeatureConfigs.get(CheckoutFeatureConfig::class)
                val setting = repository.getSetting(
                    identifiable.identifier,
                    CheckoutFeatureConfig.serializer()
                )
                DefaultConfigFlow(setting, identifiable)
            }
        )
}

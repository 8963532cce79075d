/*
 * Builds the checkout web view model from scope dependencies and two config flows. The checkout
 * config comes from DefaultConfigFlowAlt, and the web config comes from WebConfigFlow. Each flow
 * reads its stored setting under its own default config's identifier, decodes it with the matching
 * serializer and pairs it with that default. ConfigurationRepository is resolved once for each
 * flow. The parameter holder is not used, and the router and SSL error handler also come from the
 * scope.
 */
package com.ralnenix.ogkit.checkout

import checkout2.CheckoutWebViewModel
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import app.configuration.ConfigurationRepository
import ui.FeatureConfigs
import app.checkout.nav.DefaultConfigFlowAlt
import app.checkout.nav.WebConfigFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutWebViewModelFactory : (Scope, ParametersHolder) -> CheckoutWebViewModel {
    override fun invoke(scope: Scope, parameterHolder: ParametersHolder): CheckoutWebViewModel = CheckoutWebViewModel(
        environmentRepository = scope.get(),
        sessionIdProvider = scope.get(),
        sessionRepository = scope.get(),
        trackingService = scope.get(),
        itemList = scope.get(),
        checkoutConfig = scope.get<ConfigurationRepository>().let { repository ->
            val identifiable = FeatureConfigs.get(CheckoutFeatureConfig::class)
            val setting = repository.getSetting(
                identifiable.identifier,
                CheckoutFeatureConfig.serializer()
            )
            DefaultConfigFlowAlt(setting, identifiable)
        },
        webConfig = scope.get<ConfigurationRepository>().let { repository ->
            val identifiable = FeatureConfigs.get(WebFeatureConfiguration::class)
            val setting = repository.getSetting(
                identifiable.identifier,
                WebFeatureConfiguration.serializer()
            )
            WebConfigFlow(setting, identifiable)
        },
        checkoutUrlRouter = scope.get(),
        sslErrorHandler = scope.get(),
    )
}

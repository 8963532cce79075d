package com.ralnenix.ogkit.checkout

import app.configuration.ConfigurationRepository
import feature.FeatureRegistry
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import app.checkout.nav.DefaultConfigStateFlow
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.coroutineScope

internal object CheckoutNavigatorFactory : (Scope, ParametersHolder) -> CheckoutUrlRouter {
    override fun invoke(scope: Scope, parameter: ParametersHolder): CheckoutUrlRouter = CheckoutUrlRouter(
        checkoutConfig = scope.get<ConfigurationRepository>().let { repository ->
            val identifiable = FeatureRegistry.identifiableFor<CheckoutFeatureConfig>()
            // stateIn with Eagerly starts reading the setting at creation and keeps it for the
            // lifetime of the scope's coroutine scope. The default identifiable value stands until
            // the first setting arrives.
            DefaultConfigStateFlow(
                flow = repository.getSetting(
                    identifier = identifiable.identifier,
                    deserializer = CheckoutFeatureConfig.serializer()
                ),
                identifiableFor = identifiable
            )
        }.stateIn(
            scope = scope.coroutineScope,
            started = SharingStarted.Eagerly,
            initialValue = FeatureRegistry.identifiableFor()
        ),
        environmentMatcher = scope.get(),
        environmentRepository = scope.get(),
    )
}

/*
 * Builds the CartCheckout view model for Koin. Eight dependencies come straight from the scope by
 * type. The ninth, the checkout configuration flow, is assembled here: a default
 * CheckoutFeatureConfig is created, the ConfigurationRepository is asked for the config stored
 * under that default's identifier with its serializer, and the result and the default are wrapped
 * together in a CheckoutConfigFlowAlt.
 */
package de.fenmenia.nga

import androidx.lifecycle.SavedStateHandle
import checkout.CheckoutCompletedCoordinator
import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig
import com.ralnenix.ogkit.checkout.CheckoutUrlRouter
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import app.config.CheckoutConfigFlowAlt
import app.configuration.ConfigurationRepository
import environment.EnvironmentRepository
import kotlin.reflect.full.createInstance
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.state.BadgesRepository
import fenmenia.web.CartCheckout

@Suppress("unused")
object CheckoutActivityViewModelDefinition : (Scope, ParametersHolder) -> CartCheckout {

    /**
     * The SavedStateHandle comes from the view model's creation (Koin's viewModel()).
     */
    override fun invoke(scope: Scope, params: ParametersHolder): CartCheckout {
        // If any of these types has no definition, scope.get throws, so the view model is never
        // created with only some of its parts.
        return CartCheckout(
            savedStateHandle = scope.get<SavedStateHandle>(),
            urlRouter = scope.get<CheckoutUrlRouter>(),
            completedCoordinator = scope.get<CheckoutCompletedCoordinator>(),
            navigator = scope.get<UrlNavigator>(),
            environmentRepository = scope.get<EnvironmentRepository>(),
            badgesRepository = scope.get<BadgesRepository>(),
            tabInvalidator = scope.get<TabInvalidator>(),
            trackingService = scope.get<TrackingService>(),
            checkoutConfigFlow = scope.get<ConfigurationRepository>().let { repository ->
                val featureConfig = CheckoutFeatureConfig::class.createInstance()
                // createInstance() needs CheckoutFeatureConfig to have a constructor that can be
                // called with no arguments and throws otherwise; the same default instance
                // supplies the lookup identifier and is passed to the flow.
                CheckoutConfigFlowAlt(
                    repository.getConfig(featureConfig.identifier, CheckoutFeatureConfig.serializer()),
                    featureConfig,
                )
            },
        )
    }
}

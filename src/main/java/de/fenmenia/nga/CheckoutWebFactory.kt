/*
 * Builds the ShopWebViewModel for Koin. Most dependencies are looked up in the scope by type. Two
 * configuration flows are built here in the same way: a default feature config is created by
 * reflection, its identifier and serializer fetch the stored config from ConfigurationRepository,
 * and the result is wrapped together with the default in a flow type (CheckoutConfigFlow for
 * checkout, WebConfigFlow for web settings). The repository is fetched from the scope once for
 * each flow.
 */
package de.fenmenia.nga

import web.ItemList
import com.ralnenix.ogkit.checkout.CheckoutFeatureConfig
import com.ralnenix.ogkit.checkout.CheckoutUrlRouter
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import com.ralnenix.ogkit.web.webview.WebViewCallback
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import app.config.CheckoutConfigFlow
import app.config.WebConfigFlow
import app.configuration.ConfigurationRepository
import customer.CustomerRepository
import environment.EnvironmentRepository
import kotlin.reflect.full.createInstance
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.session.SessionIdProvider
import app.session.SessionRepository
import app.tracking.AdjustTracker
import fenmenia.web.ShopWebViewModel

@Suppress("unused")
object CheckoutWebViewModelDefinition : (Scope, ParametersHolder) -> ShopWebViewModel {

    override fun invoke(scope: Scope, params: ParametersHolder): ShopWebViewModel {
        // The customer repository serves as the login status handler. TrackingCallback and
        // TrackingService are looked up separately and passed as two distinct dependencies.
        return ShopWebViewModel(
            environmentRepository = scope.get<EnvironmentRepository>(),
            tracker = scope.get<TrackingCallback>(),
            sessionIdProvider = scope.get<SessionIdProvider>(),
            loginStatusHandler = scope.get<CustomerRepository>(),
            sessionRepository = scope.get<SessionRepository>(),
            trackingService = scope.get<TrackingService>(),
            itemList = scope.get<ItemList>(),
            webViewBridge = scope.get<WebViewCallback>(),
            adjustHandler = scope.get<AdjustTracker>(),
            checkoutConfigFlow = scope.get<ConfigurationRepository>().let { repository ->
                val featureConfig = CheckoutFeatureConfig::class.createInstance()
                // Uses CheckoutConfigFlow here, unlike CartCheckout's CheckoutConfigFlowAlt, even
                // though both wrap the same CheckoutFeatureConfig lookup.
                CheckoutConfigFlow(
                    repository.getConfig(featureConfig.identifier, CheckoutFeatureConfig.serializer()),
                    featureConfig,
                )
            },
            webConfigFlow = scope.get<ConfigurationRepository>().let { repository ->
                val featureConfig = WebFeatureConfiguration::class.createInstance()
                // WebFeatureConfiguration must be constructible with no arguments; otherwise
                // createInstance throws and the view model is not created.
                WebConfigFlow(
                    repository.getConfig(featureConfig.identifier, WebFeatureConfiguration.serializer()),
                    featureConfig,
                )
            },
            checkoutUrlRouter = scope.get<CheckoutUrlRouter>(),
            sslHandler = scope.get<WebViewSslErrorHandler>()
        )
    }
}

package de.fenmenia.nga

import bonprixweb.FenmeniaWebViewModel
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import app.config.FenmeniaWebConfigFlow
import app.config.NativeGalleryConfigFlow
import config.WebConfigFlow
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import de.fenmenia.nga.web.FenmeniaWebFeatureConfig
import de.fenmenia.nga.web.NativeGalleryFeatureConfig
import locator.ServiceLocator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module

fun AppComponentFactory() = module {
    // Registered as a viewModel, so each ViewModelStoreOwner gets its own FenmeniaWebViewModel, and
    // the three configuration flows below are built anew for every instance instead of being
    // shared.
    viewModel {
        FenmeniaWebViewModel(
            environmentRepository = get(),
            trackingCallback = get(),
            sessionIdProvider = get(),
            customerRepository = get(),
            sessionRepository = get(),
            trackingService = get(),
            itemLoader = get(),
            itemList = get(),
            featureConfiguration = webFeatureConfiguration(get()),
            urlNavigator = get(),
            galleryFeatureConfiguration = galleryNavigationConfiguration(get()),
            webViewCallback = get(),
            galleryNavigationConfig = get(),
            adjustTracker = get(),
            webViewSslErrorHandler = get(),
            tabInvalidator = get(),
            navigationFeatureConfiguration = fenmeniaWebConfiguration(get()),
            textShare = get(),
        )
    }
}

// Each configuration is read from the repository under the identifier of its locally provided instance.
private fun Scope.webFeatureConfiguration(configurationRepository: ConfigurationRepository): WebConfigFlow {
    // The cast throws ClassCastException if the registered WebFeatureConfiguration is not
    // Identifiable. The same holds for the gallery and web navigation configurations below.
    val identifiable = ServiceLocator.get(WebFeatureConfiguration::class) as Identifiable
    return WebConfigFlow(configurationRepository.getSetting(identifiable.identifier, WebFeatureConfiguration.serializer()), identifiable)
}

private fun Scope.galleryNavigationConfiguration(configurationRepository: ConfigurationRepository): NativeGalleryConfigFlow {
    val identifiable = ServiceLocator.get(NativeGalleryFeatureConfig::class) as Identifiable
    return NativeGalleryConfigFlow(configurationRepository.getSetting(identifiable.identifier, NativeGalleryFeatureConfig.serializer()), identifiable)
}

private fun Scope.fenmeniaWebConfiguration(configurationRepository: ConfigurationRepository): FenmeniaWebConfigFlow {
    val identifiable = ServiceLocator.get(FenmeniaWebFeatureConfig::class) as Identifiable
    return FenmeniaWebConfigFlow(configurationRepository.getSetting(identifiable.identifier, FenmeniaWebFeatureConfig.serializer()), identifiable)
}

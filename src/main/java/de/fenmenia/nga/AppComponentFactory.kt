/*
 * Defines how FenmeniaWebViewModel2 is constructed: fifteen of its eighteen constructor arguments
 * resolve by type from the Koin scope, while three are configuration flows built from the
 * ConfigurationRepository. Each helper fetches the local feature config from ServiceLocator, casts
 * it to Identifiable and wraps the repository setting together with that local instance.
 */
package de.fenmenia.nga

import fenmenia.web.FenmeniaWebViewModel2
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import app.config.FenmeniaWebConfigFlow
import app.config.NativeGalleryConfigFlow
import app.config.WebConfigFlow2 as WebConfigFlow
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import de.fenmenia.nga.web.FenmeniaWebFeatureConfig
import de.fenmenia.nga.web.NativeGalleryFeatureConfig
import locator.ServiceLocator
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

// Each lookup builds its own FenmeniaWebViewModel, and the three configuration flows below are built
// anew for every instance instead of being shared.
val AppComponentFactory: Definition<FenmeniaWebViewModel2> = {
        FenmeniaWebViewModel2(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            webFeatureConfiguration(get()),
            get(),
            galleryNavigationConfiguration(get()),
            get(),
            get(),
            get(),
            get(),
            get(),
            fenmeniaWebConfiguration(get()),
            get(),
        )
}

// Each configuration is read from the repository under the identifier of its locally provided instance.
private fun Scope.webFeatureConfiguration(configurationRepository: ConfigurationRepository): WebConfigFlow {
    // The cast throws ClassCastException if the registered WebFeatureConfiguration does not
    // implement Identifiable.
    val identifiable = ServiceLocator.get(WebFeatureConfiguration::class) as Identifiable
    return WebConfigFlow(configurationRepository.getSetting(identifiable.identifier, WebFeatureConfiguration.serializer()), identifiable)
}

private fun Scope.galleryNavigationConfiguration(configurationRepository: ConfigurationRepository): NativeGalleryConfigFlow {
    // The gallery setting is decoded with NativeGalleryFeatureConfig's serializer, so the stored
    // value has to match that type's shape.
    val identifiable = ServiceLocator.get(NativeGalleryFeatureConfig::class) as Identifiable
    return NativeGalleryConfigFlow(configurationRepository.getSetting(identifiable.identifier, NativeGalleryFeatureConfig.serializer()), identifiable)
}

/**
 * Used as the seventeenth constructor argument; since FenmeniaWebViewModel2 takes its arguments
 * positionally, moving this call changes which parameter receives the flow.
 */
private fun Scope.fenmeniaWebConfiguration(configurationRepository: ConfigurationRepository): FenmeniaWebConfigFlow {
    val identifiable = ServiceLocator.get(FenmeniaWebFeatureConfig::class) as Identifiable
    return FenmeniaWebConfigFlow(configurationRepository.getSetting(identifiable.identifier, FenmeniaWebFeatureConfig.serializer()), identifiable)
}

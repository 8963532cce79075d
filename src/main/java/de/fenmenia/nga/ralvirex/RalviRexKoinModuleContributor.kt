/*
 * Builds the Koin module for this feature. It registers the imprint data sources, the imprint
 * repository and URL provider, a config flow store, and three view models. Each config flow handed
 * to a constructor is built the same way: look up the feature's Identifiable in FeatureConfigs,
 * ask ConfigurationRepository for the setting under that identifier with the matching serializer,
 * then wrap the result together with the feature. Imprint data goes from the network source and
 * file storage into ImprintRepository, and then into ImprintUrlProvider. The provider is the only
 * single; every other entry is built anew when it is requested.
 */
package de.fenmenia.nga.ralvirex

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import app.configuration.Identifiable
import app.dump.ActivityListeners
import com.ralnenix.ogkit.navigation.NavigationListener2
import com.ralnenix.ogkit.navigation.UrlNavigator
import app.config.flow.CallCenterConfigFlow
import config.ConfigFlowStore
import app.config.flow.InboxConfigFlow
import app.config.flow.UrlsFeatureConfigFlow
import app.config.flow.UrlsConfigAltFlow
import app.config.flow.UrlsConfigStateAltFlow
import app.configuration.ConfigurationRepository
import customer.CustomerRepository
import de.fenmenia.nga.ralvirex.data.CallCenterFeatureConfig
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import environment.EnvironmentRepository
import imprint.ImprintFileStorage
import imprint.ImprintNetworkDataSource
import imprint.ImprintRepository
import imprint.ImprintUrlProvider
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import legal.ImprintUrlSource
import app.webnav.WebFeature
import app.module.FeatureModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import ui.FeatureConfigs
import util.applicationScope
import ralvirex.ui.InstallationViewModel
import ralvirex.ui.RalviRexViewModel
import ralvirex.ui.SocialMediaViewModel

public class RalviRexKoinModuleContributor : FeatureModule {
    /**
     * `module {}` creates a new Module on each call, so callers should register the result once.
     */
    override fun createDefaultItem(): Module = module {
        // The params are ignored. sessionRepository comes from the container, and resolution fails
        // if no binding for it is registered.
        factory<ImprintNetworkDataSource> { params ->
            ImprintNetworkDataSource(sessionRepository = get())
        }
        // Resolves the Context from Koin, so startup must have supplied one before this factory is
        // first used.
        factory<ImprintFileStorage> { ImprintFileStorage(context = get()) }

        // Each request builds a fresh repository and a fresh URL config flow. The single provider
        // below resolves one when it is created and then keeps that instance.
        factory<ImprintRepository> { params ->
            ImprintRepository(
                environmentRepository = get(),
                imprintFileStorage = get(),
                networkDataSource = get(),
                urlsConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(RalviRexUrlsFeatureConfig::class)
                    // The key and the serializer both come from RalviRexUrlsFeatureConfig, so the
                    // setting is decoded as the type its identifier belongs to. Keep them paired.
                    UrlsFeatureConfigFlow(
                        configurationRepository.getConfig(feature.identifier, RalviRexUrlsFeatureConfig.serializer()),
                        feature
                    )
                }
            )
        }
        // As a single, every lookup, including through ImprintUrlSource, reuses one provider
        // and its one eager collector, which lives as long as the app scope.
        single<ImprintUrlProvider> { params ->
            ImprintUrlProvider(
                imprintRepository = get(),
                environmentRepository = get(),
                urlsConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(RalviRexUrlsFeatureConfig::class)
                    // Held as a StateFlow whose initial value is a fresh config instance
                    UrlsConfigAltFlow(
                        configurationRepository.getConfig(feature.identifier, RalviRexUrlsFeatureConfig.serializer()),
                        feature
                    ).stateIn(
                        applicationScope(),
                        SharingStarted.Eagerly,
                        RalviRexUrlsFeatureConfig()
                    )
                }
            )
        } bind ImprintUrlSource::class bind WebFeature::class
        // This is a factory with a bind, so each request for ConfigFlowStore or NavigationListener2
        // creates a new store, and the two never share one instance.
        factory<ConfigFlowStore> { ConfigFlowStore() } bind NavigationListener2::class
        // Koin keeps one instance per ViewModelStoreOwner, so the three config flows below are
        // built once for each such owner. The params are unused.
        viewModel<RalviRexViewModel> { params ->
            RalviRexViewModel(
                activityListener = get<ActivityListeners>(),
                environmentRepository = get<EnvironmentRepository>(),
                customerRepository = get<CustomerRepository>(),
                trackingDealer = get(),
                navigator = get(),
                pushNavigator = get(),
                callCenterConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(CallCenterFeatureConfig::class)
                    // Pairs CallCenterFeatureConfig's identifier with that same class's
                    // serializer, as the other flows here do for their own config types.
                    CallCenterConfigFlow(
                        configurationRepository.getConfig(feature.identifier, CallCenterFeatureConfig.serializer()),
                        feature
                    )
                },
                urlsConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(RalviRexUrlsFeatureConfig::class)
                    // Reads the same URL setting as the provider, but it is not passed through
                    // stateIn, so no collector is started in applicationScope for this copy.
                    UrlsConfigAltFlow(
                        configurationRepository.getConfig(feature.identifier, RalviRexUrlsFeatureConfig.serializer()),
                        feature
                    )
                },
                inboxNavigator = get(),
                inboxConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(InboxFeatureConfig::class)
                    // The inbox setting is keyed by InboxFeatureConfig's identifier and decoded
                    // with its serializer.
                    InboxConfigFlow(
                        configurationRepository.getConfig(feature.identifier, InboxFeatureConfig.serializer()),
                        feature
                    )
                },
                inboxRepository = get()
            )
        }
        // Only the URL config is built here. The valtaVioRepository and navigator come straight
        // from the container.
        viewModel<InstallationViewModel> { params ->
            InstallationViewModel(
                urlsConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(RalviRexUrlsFeatureConfig::class)
                    // Uses the UrlsConfigStateAltFlow wrapper, unlike the other view models, which
                    // read the same URL setting through UrlsConfigAltFlow or
                    // UrlsFeatureConfigFlow.
                    UrlsConfigStateAltFlow(
                        configurationRepository.getConfig(feature.identifier, RalviRexUrlsFeatureConfig.serializer()),
                        feature
                    )
                },
                valtaVioRepository = get(),
                navigator = get()
            )
        }

        // The navigator is requested explicitly as UrlNavigator, so that binding must exist.
        viewModel<SocialMediaViewModel> { params ->
            SocialMediaViewModel(
                configFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature: Identifiable = FeatureConfigs.get(RalviRexUrlsFeatureConfig::class)
                    // This is the same wrapper and key that ImprintRepository receives, but each
                    // view model instance builds its own flow.
                    UrlsFeatureConfigFlow(configurationRepository.getConfig(feature.identifier, RalviRexUrlsFeatureConfig.serializer()), feature)
                },
                navigator = get<UrlNavigator>()
            )
        }
    }
}

package de.fenmenia.nga.ralvirex

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import com.ralnenix.ogkit.navigation.NavigationListener
import com.ralnenix.ogkit.navigation.UrlNavigator
import app.config.flow.CallCenterConfigFlow
import config.ConfigFlowStore
import app.config.flow.InboxConfigFlow
import config.MyBonprixUrlsConfigFlow
import config.SocialMediaConfigFlow
import app.config.flow.UrlsConfigAltFlow
import app.config.flow.UrlsConfigStateAltFlow
import app.config.flow.UrlsConfigStateFlow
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
import app.module.FeatureModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import scopes.appScope
import ralvirex.ui.InstallationViewModel
import ralvirex.ui.RalviRexViewModel
import ralvirex.ui.SocialMediaViewModel
import util.getIdentifiable

public class RalviRexKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module {
        factory<ImprintNetworkDataSource> { params ->
            ImprintNetworkDataSource(session = get())
        }
        factory<ImprintFileStorage> { ImprintFileStorage(context = get()) }

        factory<ImprintRepository> { params ->
            ImprintRepository(
                environment = get(),
                imprintFileStorage = get(),
                dataSource = get(),
                configStateFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = RalviRexUrlsFeatureConfig::class.getIdentifiable()
                    // The key and the serializer both come from RalviRexUrlsFeatureConfig, so the
                    // setting is decoded as the type its identifier belongs to. Keep them paired.
                    UrlsConfigStateFlow(
                        flow = configurationRepository
                            .getSetting(
                                feature.identifier,
                                RalviRexUrlsFeatureConfig.serializer()
                            ),
                        feature = feature
                    )
                }
            )
        }
        // As a factory, every lookup, including through ImprintUrlSource, builds a new provider
        // and starts another eager collector that lives as long as appScope, not as long as the
        // provider.
        factory<ImprintUrlProvider> { params ->
            ImprintUrlProvider(
                imprintRepository = get(),
                environment = get(),
                configStateAltFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = RalviRexUrlsFeatureConfig::class.getIdentifiable()
                    // Held as a StateFlow whose initial value is a fresh config instance
                    UrlsConfigAltFlow(
                        flow = configurationRepository
                            .getSetting(
                                feature.identifier,
                                RalviRexUrlsFeatureConfig.serializer()
                            ),
                        feature = feature
                    ).stateIn(
                        appScope(),
                        SharingStarted.Eagerly,
                        RalviRexUrlsFeatureConfig::class.getIdentifiable()
                    )
                }
            )
        } bind ImprintUrlSource::class
        // This is a factory with a bind, so each request for ConfigFlowStore or NavigationListener
        // creates a new store, and the two never share one instance.
        factory<ConfigFlowStore> { ConfigFlowStore() } bind NavigationListener::class
        // Dependencies are resolved once, when the ViewModel is created, so the flows built below
        // live as long as that ViewModel.
        viewModel<RalviRexViewModel> { params ->
            RalviRexViewModel(
                dumpHelper = get(),
                environment = get<EnvironmentRepository>(),
                customerRepository = get<CustomerRepository>(),
                trackingService = get(),
                urlNavigator = get(),
                evnoNoNavigator = get(),
                callCenterConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = CallCenterFeatureConfig::class.getIdentifiable()
                    // Call center settings use CallCenterFeatureConfig's own key and serializer,
                    // separate from the URL setting.
                    CallCenterConfigFlow(
                        flow = configurationRepository.getSetting(
                            feature.identifier,
                            CallCenterFeatureConfig.serializer()
                        ),
                        feature = feature
                    )
                },
                urlsConfigAltFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = RalviRexUrlsFeatureConfig::class.getIdentifiable()
                    MyBonprixUrlsConfigFlow(
                        flow = configurationRepository.getSetting(
                            feature.identifier,
                            RalviRexUrlsFeatureConfig.serializer()
                        ),
                        feature = feature
                    )
                },
                inboxNavigator = get(),
                inboxConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = InboxFeatureConfig::class.getIdentifiable()
                    // Inbox settings are read the same way, with InboxFeatureConfig's key and
                    // serializer.
                    InboxConfigFlow(
                        flow = configurationRepository.getSetting(
                            feature.identifier,
                            InboxFeatureConfig.serializer()
                        ),
                        feature = feature
                    )
                },
                inboxRepository = get()
            )
        }
        // This ViewModel gets its own flow over the URL setting, not shared with the other
        // ViewModels.
        viewModel<InstallationViewModel> { params ->
            InstallationViewModel(
                urlsConfigStateAltFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = RalviRexUrlsFeatureConfig::class.getIdentifiable()
                    UrlsConfigStateAltFlow(
                        flow = configurationRepository.getSetting(
                            feature.identifier,
                            RalviRexUrlsFeatureConfig.serializer()
                        ),
                        feature = feature
                    )
                },
                valtaVioRepository = get(),
                urlNavigator = get()
            )
        }

        viewModel<SocialMediaViewModel> { params ->
            SocialMediaViewModel(
                socialMediaConfigFlow = get<ConfigurationRepository>().let { configurationRepository ->
                    val feature = RalviRexUrlsFeatureConfig::class.getIdentifiable()
                    // Social media values come from the same URL feature setting as the other URL
                    // flows, not from a setting of their own.
                    SocialMediaConfigFlow(flow = configurationRepository.getSetting(feature.identifier, RalviRexUrlsFeatureConfig.serializer()), feature = feature)
                },
                urlNavigator = get<UrlNavigator>()
            )
        }
    }
}

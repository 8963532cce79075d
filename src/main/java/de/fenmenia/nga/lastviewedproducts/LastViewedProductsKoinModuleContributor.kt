/*
 * Registers the Koin bindings for the last viewed products feature: a data source, a shared
 * repository, a URL handler, a navigator and a view model. Each of the two singles reads the
 * feature config from ConfigurationRepository under the config's identifier. Each turns that
 * setting into its own StateFlow, collected eagerly in coroutineScope and starting from the
 * default config. The repository receives the data source and one of these flows, the URL handler
 * receives the other, and each view model receives the repository single and the UrlNavigator.
 */
package de.fenmenia.nga.lastviewedproducts

import app.configuration.ConfigurationRepository
import app.module.FeatureModule
import app.session.SessionRepository
import settings.ConfigurationSettingSource
import util.coroutineScope
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import com.ralnenix.ogkit.configuration.ConfigurationKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationListener2
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProductsRepository
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProductsRetrofitDataSource
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsNavigator
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsViewModel
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedUrlHandler
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

class LastViewedProductsKoinModuleContributor : FeatureModule {
    /**
     * Lists the contributors this one depends on; types such as ConfigurationRepository and
     * UrlNavigator are resolved below with get but are not bound in this module.
     */
    override fun dependencies(): List<Class<out FeatureModule>> = listOf(
        ConfigurationKoinModuleContributor::class.java,
        NavigationKoinModuleContributor::class.java,
        BaseKoinModuleContributor::class.java,
    )

    override fun createDefaultItem(): Module = module {
        // As a factory it builds a new data source on each resolution; the repository single
        // resolves it once.
        factory {
            LastViewedProductsRetrofitDataSource(
                sessionRepository = get<SessionRepository>(),
            )
        }

        // A single, so the repository and its eagerly collected config flow in coroutineScope
        // are created once and shared.
        single {
            val dataSource = get<LastViewedProductsRetrofitDataSource>()
            val configurationRepository = get<ConfigurationRepository>()
            // createInstance calls the no-argument constructor, which works only because every
            // constructor parameter has a default, so identifier is "lastViewedProducts" and
            // isEnabled is false here.
            val config = LastViewedProductsFeatureConfig::class.createInstance()

            // The lookup key always comes from the default instance, never from stored values.
            val configSetting = configurationRepository.getSetting(
                key = config.identifier,
                serializer = LastViewedProductsFeatureConfig.serializer(),
            )

            // Current feature config, starting with the defaults
            val configChanges = ConfigurationSettingSource(
                setting = configSetting,
                configuration = config,
            ).stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = LastViewedProductsFeatureConfig::class.createInstance(),
            )

            LastViewedProductsRepository(
                dataSource = dataSource,
                configChanges = configChanges,
            )
        }

        // Builds a second config flow the same way instead of reusing the repository's, so two
        // eager collections of the same setting run in coroutineScope.
        single {
            val configurationRepository = get<ConfigurationRepository>()
            val config = LastViewedProductsFeatureConfig::class.createInstance()

            val configSetting = configurationRepository.getSetting(
                key = config.identifier,
                serializer = LastViewedProductsFeatureConfig.serializer(),
            )

            // Current feature config, starting with the defaults
            val configChanges = ConfigurationSettingSource(
                setting = configSetting,
                configuration = config,
            ).stateIn(
                scope = coroutineScope,
                started = SharingStarted.Eagerly,
                initialValue = LastViewedProductsFeatureConfig::class.createInstance(),
            )

            // The bind lets this single be resolved as UrlHandler as well as under its own type.
            LastViewedUrlHandler(configChanges)
        } bind UrlHandler::class

        // Resolvable as NavigationListener2 as well as LastViewedProductsNavigator.
        single { LastViewedProductsNavigator() } bind NavigationListener2::class

        // repository = get() goes through the single above, so view models share one
        // repository.
        viewModel {
            // The navigator is the UrlNavigator binding, not the LastViewedProductsNavigator
            // single above.
            LastViewedProductsViewModel(
                repository = get(),
                navigator = get<UrlNavigator>(),
            )
        }
    }
}

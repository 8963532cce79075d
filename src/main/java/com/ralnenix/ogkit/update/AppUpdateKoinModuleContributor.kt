package com.ralnenix.ogkit.update

import app.configuration.ConfigurationRepository
import app.module.FeatureModule
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.ralnenix.ogkit.configuration.ConfigurationKoinModuleContributor
import app.update.InAppUpdateRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import appupdate.AppUpdateChecker
import updatecheck.AppUpdateDialogViewModel
import updatecheck.Feature
import updatefeature.AppUpdateFeature
import kotlin.reflect.full.createInstance

class AppUpdateKoinModuleContributor : FeatureModule {

    override fun createDefaultItem(): Module = module {
        viewModel {
            val inAppUpdateRepository = get<InAppUpdateRepository>()
            val configurationRepository = get<ConfigurationRepository>()
            // The default configuration is built through its no-argument constructor
            val appUpdateFeatureConfiguration: Identifiable =
                AppUpdateFeatureConfiguration::class.createInstance()
            // The stored setting is looked up under the default instance's identifier, so the key
            // follows that constructor default.
            val appVersionChecker = AppUpdateChecker(
                source = configurationRepository.getSetting(
                    key = appUpdateFeatureConfiguration.identifier,
                    serializer = AppUpdateFeatureConfiguration.serializer()
                ),
                defaultConfiguration = appUpdateFeatureConfiguration
            )
            return@viewModel AppUpdateViewModel(
                updateRepository = inAppUpdateRepository,
                appVersionChecker = appVersionChecker
            )
        }
        // AppUpdateManagerFactory.create needs a Context, resolved here through get().
        single<AppUpdateManager> { AppUpdateManagerFactory.create(get()) }
        single<InAppUpdateRepository> { InAppUpdateRepository(get()) }
        // The bind makes this single instance also resolvable as Feature.
        single<AppUpdateFeature> { AppUpdateFeature(get()) } bind Feature::class
        viewModel { AppUpdateDialogViewModel(get()) }
    }

    /**
     * The view model above resolves ConfigurationRepository, which this module does not itself
     * declare.
     */
    override fun dependencies(): List<Class<ConfigurationKoinModuleContributor>> =
        listOf(ConfigurationKoinModuleContributor::class.java)
}

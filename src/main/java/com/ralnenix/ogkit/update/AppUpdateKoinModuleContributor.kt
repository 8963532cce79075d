/*
 * Builds the Koin module for the app update feature. It wires the Play Core update manager, the
 * update repository, the checker, the configuration-based update source, the feature and two view
 * models. The first view model reads the stored app update configuration together with its default
 * values, so ConfigurationRepository must be resolvable when it is created.
 */
package com.ralnenix.ogkit.update

import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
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
import appupdate.AppUpdateSource
import appupdate.DefaultConfigFlowA
import updatecheck.AppUpdateDialogViewModel
import updatecheck.Feature
import updatefeature.AppUpdateFeature
import update.external.FeatureConfigAppUpdateProvider
import kotlin.reflect.full.createInstance

class AppUpdateKoinModuleContributor : FeatureModule {

    override fun createDefaultItem(): Module = module {
        viewModel {
            val inAppUpdateRepository = get<InAppUpdateRepository>()
            val configurationRepository = get<ConfigurationRepository>()
            // The default configuration is built through its no-argument constructor
            val appUpdateFeatureConfiguration: Identifiable =
                AppUpdateFeatureConfiguration::class.createInstance()
            // The setting is read under the default instance's identifier, "appUpdate" unless
            // changed, and decoded with the data class serializer. The same default instance is
            // passed as defaultConfig.
            val appVersionChecker = DefaultConfigFlowA(
                upstream = configurationRepository.getSetting(
                    key = appUpdateFeatureConfiguration.identifier,
                    serializer = AppUpdateFeatureConfiguration.serializer()
                ),
                defaultConfig = appUpdateFeatureConfiguration
            )
            return@viewModel AppUpdateViewModel(
                inAppUpdateRepository = inAppUpdateRepository,
                featureConfigFlow = appVersionChecker
            )
        }
        // AppUpdateManagerFactory.create needs a Context, which get() resolves from Koin.
        single<AppUpdateManager> { AppUpdateManagerFactory.create(get()) }
        single<InAppUpdateRepository>(definition = AppUpdateRepositoryDefinition.instance)
        // The checker over every AppUpdateSource, which the forced update at the splash asks.
        single<AppUpdateChecker>(definition = AppUpdateInteractorDefinition.instance)
        // The source that requires an update when the configuration no longer allows this app to start.
        factory<FeatureConfigAppUpdateProvider>(definition = AppUpdateRemoteDefinition.instance) bind AppUpdateSource::class
        // The binding lets this single instance also be resolved as Feature.
        single<AppUpdateFeature> { AppUpdateFeature(get()) } bind Feature::class
        viewModel { AppUpdateDialogViewModel(get()) }
    }

    /**
     * ConfigurationKoinModuleContributor is listed as a dependency because the view model above
     * looks up ConfigurationRepository.
     */
    override fun dependencies(): List<Class<out FeatureModule>> =
        listOf(ConfigurationKoinModuleContributor::class.java)
}

/*
 * Builds the PageTitleResolver for Koin from the Android context, the environment repository
 * (passed as its config provider) and three configuration StateFlows. Each private helper follows
 * the same steps: look up ConfigurationRepository, create a default feature config by reflection,
 * fetch the stored config under its identifier with its serializer, wrap the result in a flow
 * specific to that config, and turn it into a StateFlow in the coroutine scope that
 * scope.provide() returns.
 */
package de.fenmenia.nga

import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import com.ralnenix.ogkit.search.api.SearchFeatureConfiguration
import app.config.RalviRexUrlsConfigFlow
import app.config.SearchConfigFlow
import app.config.UrlMappingConfigFlow2
import app.configuration.ConfigurationRepository
import de.fenmenia.nga.ralvirex.data.RalviRexUrlsFeatureConfig
import environment.EnvironmentRepository
import kotlin.reflect.full.createInstance
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import util.provide
import fenmenia.web.PageTitleResolver

@Suppress("unused")
object UrlSearchServiceFactory : (Scope, ParametersHolder) -> PageTitleResolver {

    override fun invoke(scope: Scope, params: ParametersHolder): PageTitleResolver {
        val context = scope.androidContext()
        val environmentRepository = scope.get<EnvironmentRepository>()
        return PageTitleResolver(
            appContext = context,
            configProvider = environmentRepository,
            ralviRexUrls = provideToRalviRexFlow(scope),
            urlMappings = provideUrlFlow(scope),
            searchConfig = provideSearchConfig(scope)
        )
    }

    /**
     * With SharingStarted.Lazily, the upstream is not collected until the first subscriber
     * appears, and it then stays active for the life of the coroutine scope. Until the first
     * emission, value is a fresh default RalviRexUrlsFeatureConfig.
     */
    private fun provideToRalviRexFlow(scope: Scope): StateFlow<RalviRexUrlsFeatureConfig> {
        val repository = scope.get<ConfigurationRepository>()
        val featureConfig = RalviRexUrlsFeatureConfig::class.createInstance()
        return RalviRexUrlsConfigFlow(
            repository.getConfig(featureConfig.identifier, RalviRexUrlsFeatureConfig.serializer()),
            featureConfig,
        ).stateIn(
            scope = scope.provide(),
            started = SharingStarted.Lazily,
            initialValue = RalviRexUrlsFeatureConfig::class.createInstance(),
        )
    }

    /**
     * Follows the same pattern; the initial value is a separate default instance, not the one
     * whose identifier drove the lookup.
     */
    private fun provideUrlFlow(scope: Scope): StateFlow<UrlMappingFeatureConfig> {
        val repository = scope.get<ConfigurationRepository>()
        val featureConfig = UrlMappingFeatureConfig::class.createInstance()
        return UrlMappingConfigFlow2(
            repository.getConfig(featureConfig.identifier, UrlMappingFeatureConfig.serializer()),
            featureConfig,
        ).stateIn(
            scope = scope.provide(),
            started = SharingStarted.Lazily,
            initialValue = UrlMappingFeatureConfig::class.createInstance(),
        )
    }

    /**
     * Each call builds its own StateFlow, so two PageTitleResolvers built by this factory do not
     * share upstream collection of the search config.
     */
    private fun provideSearchConfig(scope: Scope): StateFlow<SearchFeatureConfiguration> {
        val repository = scope.get<ConfigurationRepository>()
        val featureConfig = SearchFeatureConfiguration::class.createInstance()
        return SearchConfigFlow(
            repository.getConfig(featureConfig.identifier, SearchFeatureConfiguration.serializer()),
            featureConfig,
        ).stateIn(
            scope = scope.provide(),
            started = SharingStarted.Lazily,
            initialValue = SearchFeatureConfiguration::class.createInstance(),
        )
    }
}

package de.fenmenia.nga

import app.bottomnavigation.BottomNavigationViewModel
import app.configuration.ConfigurationRepository
import com.ralnenix.ogkit.configuration.UrlMappingFeatureConfig
import kotlinx.coroutines.flow.map
import migration.MigrationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.FeatureConfigs

/**
 * The app's [BottomNavigationViewModel]: the tabs' roots come from the URL mapping config (its
 * defaults where the config lacks it).
 */
internal object BottomNavigationViewModelDefinition : (Scope, ParametersHolder) -> BottomNavigationViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): BottomNavigationViewModel {
        val defaultConfig = FeatureConfigs.get(UrlMappingFeatureConfig::class)
        return MigrationViewModel(
            lifecycleOwner = scope.get(),
            bottomNavigationController = scope.get(),
            urlNavigator = scope.get(),
            environmentRepository = scope.get(),
            navigationProvider = scope.get(),
            urlMappingConfigFlow = scope.get<ConfigurationRepository>()
                .getSetting(defaultConfig.identifier, UrlMappingFeatureConfig.serializer())
                .map { it as UrlMappingFeatureConfig? ?: defaultConfig },
        )
    }
}

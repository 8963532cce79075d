package com.ralnenix.ogkit.configuration

import app.configuration.ConfigurationDataSource
import app.configuration.ConfigurationRepository
import app.configuration.LocalConfigurationFileDataSource
import app.module.FeatureModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

internal class ConfigurationKoinModuleContributor : FeatureModule {
    override fun definition(): Module = module {
        // Bound under the ConfigurationDataSource type; single keeps one file-backed instance per
        // Koin container.
        single<ConfigurationDataSource> {
            LocalConfigurationFileDataSource(
                context = androidContext(),
                environmentRepository = get(),
            )
        }
        // singleOf fills each ConfigurationRepository constructor parameter with get() and creates
        // one shared instance.
        singleOf(::ConfigurationRepository)
    }

    override fun dependencies(): List<Class<BaseKoinModuleContributor>> =
        listOf(BaseKoinModuleContributor::class.java)
}

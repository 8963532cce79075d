/*
 * Registers the configuration pieces with Koin as singletons: a file data source built from the
 * Android context and the environment repository, and a ConfigurationJobDefinition. It also names
 * the base contributor as a module it depends on.
 */
package com.ralnenix.ogkit.configuration

import app.configuration.ConfigurationFileDataSource
import app.configuration.ConfigurationRepository
import app.configuration.LocalConfigurationFileDataSource
import app.module.FeatureModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

internal class ConfigurationKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module {
        // Typed as the interface, so injection requests for ConfigurationFileDataSource receive
        // this local implementation.
        single<ConfigurationFileDataSource> {
            LocalConfigurationFileDataSource(
                context = androidContext(),
                environmentRepository = get(),
            )
        }
        // One shared instance, built from the file data source, the override sources and the
        // application's job.
        single { ConfigurationJobDefinition(this, it) }
    }

    override fun dependencies(): List<Class<BaseKoinModuleContributor>> =
        listOf(BaseKoinModuleContributor::class.java)
}

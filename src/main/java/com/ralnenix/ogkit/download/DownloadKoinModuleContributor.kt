/*
 * Exposes the download Koin definitions as a feature module and names the navigation and
 * configuration contributors as its dependencies.
 */
package com.ralnenix.ogkit.download

import com.ralnenix.ogkit.configuration.ConfigurationKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

class DownloadKoinModuleContributor : FeatureModule {

    override fun createDefaultItem(): Module {
        // Each call builds a new Module that applies the download definitions.
        return module { DownloadKoinModuleDefinition() }
    }

    override fun dependencies(): List<Class<out FeatureModule>> = listOf(
        NavigationKoinModuleContributor::class.java,
        ConfigurationKoinModuleContributor::class.java,
    )
}

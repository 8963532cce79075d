/*
 * Supplies the push feature's Koin module, built from ModuleDefinition, and names the navigation
 * and configuration contributors as the feature modules it depends on.
 */
package com.ralnenix.ogkit.push

import com.ralnenix.ogkit.configuration.ConfigurationKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

class PushKoinModuleContributor: FeatureModule{
    /**
     * Each call builds a new Module from the same declaration.
     */
    override fun createDefaultItem(): Module = module(moduleDeclaration = ModuleDefinition)
    override fun dependencies(): List<Class<out FeatureModule>> = listOf(
        NavigationKoinModuleContributor::class.java,
        ConfigurationKoinModuleContributor::class.java,
    )

    companion object
}

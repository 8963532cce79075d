/*
 * Registers the inbox feature as a module that declares the base, navigation and push contributors
 * as its dependencies and supplies a Koin module filled by InboxKoinModuleDefinition.
 */
package com.ralnenix.ogkit.inbox

import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import com.ralnenix.ogkit.navigation.NavigationKoinModuleContributor
import com.ralnenix.ogkit.push.PushKoinModuleContributor
import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

class InboxKoinModuleContributor() : FeatureModule {

    override fun dependencies(): List<Class<out FeatureModule>> = listOf(
        BaseKoinModuleContributor::class.java,
        NavigationKoinModuleContributor::class.java,
        PushKoinModuleContributor::class.java,
    )

    override fun createDefaultItem(): Module = module(moduleDeclaration = InboxKoinModuleDefinition)
}

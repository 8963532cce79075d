/*
 * Feature module whose default item is a Koin module filled by BottomNavigationModuleDefinition's
 * declarations.
 */
package com.ralnenix.ogkit.bottomNavigation

import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

class BottomNavigationKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module(moduleDeclaration = BottomNavigationModuleDefinition)
}

/*
 * Each call builds a new Koin module and fills it by running KoinModuleDefinition with that module
 * as its receiver.
 */
package com.ralnenix.ogkit.search.ui

import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

class SearchUiKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module {
        return module {
            KoinModuleDefinition(this)
        }
    }
}

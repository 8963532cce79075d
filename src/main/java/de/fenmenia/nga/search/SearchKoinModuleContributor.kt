/*
 * Supplies a Koin module whose declarations come from SearchModuleDefinition, building a new
 * Module on each call.
 */
package de.fenmenia.nga.search

import app.module.FeatureModule
import org.koin.core.module.Module
import org.koin.dsl.module

class SearchKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module = module(moduleDeclaration = SearchModuleDefinition)

    companion object
}

/*
 * Supplies a Koin module built from ModuleDefinition's declarations, creating a new module on each
 * call.
 */
package de.fenmenia.nga.customer

import app.module.FeatureModule
import org.koin.dsl.module

internal class CustomerKoinModuleContributor : FeatureModule {

    override fun createDefaultItem() = module(moduleDeclaration = ModuleDefinition)
}

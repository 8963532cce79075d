/*
 * Supplies a Koin module that provides TextShare to feature code.
 */
package com.ralnenix.ogkit.sharing

import app.module.FeatureModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import org.koin.core.module.Module
import org.koin.dsl.module
import share.TextShare

class SharingKoinModuleContributor: FeatureModule {
    override fun createDefaultItem(): Module =
        module {

            // A new TextShare is built on each injection.
            factory {
                TextShare()
            }

        }

    /**
     * Returns a one-entry list naming BaseKoinModuleContributor as the contributor this feature
     * module depends on.
     */
    override fun dependencies(): List<Class<BaseKoinModuleContributor>> =
        listOf(BaseKoinModuleContributor::class.java)
}

package com.ralnenix.ogkit.sharing

import app.module.FeatureModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import org.koin.core.module.Module
import org.koin.dsl.module
import share.TextShare

class SharingKoinModuleContributor: FeatureModule {
    override val defaultItem: Module
        get() = module {

            // A new TextShare is built on each injection, with its dependency resolved by Koin.
            factory {
                TextShare(get())
            }

        }

    /**
     * BaseKoinModuleContributor is the only declared dependency.
     */
    override fun dependencies(): List<Class<BaseKoinModuleContributor>> =
        listOf(BaseKoinModuleContributor::class.java)
}

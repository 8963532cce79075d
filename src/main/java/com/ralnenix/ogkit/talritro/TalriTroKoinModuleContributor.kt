package com.ralnenix.ogkit.talritro

import app.module.FeatureModule
import com.ralnenix.ogkit.base.BaseKoinModuleContributor
import org.koin.core.module.Module
import org.koin.dsl.module
import talritro.TalriTroViewModel

public class TalriTroKoinModuleContributor : FeatureModule {

    override fun dependencies(): List<Class<out FeatureModule>> =
        listOf(
            BaseKoinModuleContributor::class.java
        )

    override fun createDefaultItem(): Module = module {
        // factory builds a new TalriTroViewModel on every injection; no instance is shared
        // between consumers.
        factory { TalriTroViewModel(get(), get(), get()) }
    }
}

package de.fenmenia.nga

import org.koin.dsl.module
import splash.ForceAppUpdateSplashContributor

fun DeviceStateFactory() = module {
    // A new instance on every request; nothing is cached here.
    factory<ForceAppUpdateSplashContributor> {
        ForceAppUpdateSplashContributor(updateChecker = get())
    }
}

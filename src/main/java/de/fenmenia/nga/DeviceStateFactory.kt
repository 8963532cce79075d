package de.fenmenia.nga

import org.koin.core.definition.Definition
import org.koin.dsl.module
import splash.ForceAppUpdateSplashContributor

fun DeviceStateFactory() = module {
    factory<ForceAppUpdateSplashContributor>(definition = UrlBasedUpdateCheckerDefinition)
}

/** The forced update at the splash: vetoes the app start while the app update checker finds a required update. */
val UrlBasedUpdateCheckerDefinition: Definition<ForceAppUpdateSplashContributor> = {
    // A new instance on every request; nothing is cached here.
    ForceAppUpdateSplashContributor(updateChecker = get())
}

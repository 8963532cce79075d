package de.fenmenia.nga

import airship.init.FenmeniaNavigationHandler
import org.koin.dsl.module

fun NavigationFactory() = module {
    // One FenmeniaNavigationHandler per container; both dependencies resolve by type.
    single {
        FenmeniaNavigationHandler(urlNavigator = get(), dumpFeature = get())
    }
}

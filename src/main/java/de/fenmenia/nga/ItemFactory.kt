package de.fenmenia.nga

import org.koin.core.definition.Definition
import org.koin.dsl.module
import update.FenmeniaApiUpdateProvider

fun ItemFactory() = module {
    factory(definition = AppUpdateSourceDefinition)
}

/** The app's AppUpdateSource: requires an update when the backend no longer supports this app's API version. */
val AppUpdateSourceDefinition: Definition<FenmeniaApiUpdateProvider> = {
    // A new FenmeniaApiUpdateProvider on every request; the repository follows its own
    // definition.
    FenmeniaApiUpdateProvider(repository = get())
}

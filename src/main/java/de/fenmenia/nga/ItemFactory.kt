package de.fenmenia.nga

import org.koin.dsl.module
import update.FenmeniaApiUpdateProvider

fun ItemFactory() = module {
    factory {
        // A new FenmeniaApiUpdateProvider on every request; the repository follows its own
        // definition.
        FenmeniaApiUpdateProvider(repository = get())
    }
}

package de.fenmenia.nga

import airship.DefaultInAppMessageState
import org.koin.dsl.module

fun EmptyStateFactory() = module {
    // Single, so every consumer shares one DefaultInAppMessageState for the container's lifetime.
    single {
        DefaultInAppMessageState()
    }
}

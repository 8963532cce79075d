package de.fenmenia.nga

import airship.DefaultUserIdProvider
import org.koin.dsl.module

fun EmptyInitializerFactory() = module {
    single {
        // Single, so every consumer shares one DefaultUserIdProvider instance.
        DefaultUserIdProvider()
    }
}

package de.fenmenia.nga

import app.migration.FenmeniaUriScheme
import org.koin.dsl.module

fun FallbackFactory() = module {
    // One FenmeniaUriScheme per container, created lazily on first request.
    single { FenmeniaUriScheme() }
}

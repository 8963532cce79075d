package de.fenmenia.nga

import valtaVio.repository.ValtaVioRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun ContextFactory() = module {
    // Single, so one ValtaVioRepository per container, created on first request with
    // Koin's Android context.
    single {
        ValtaVioRepository(
            get(),
            context = androidContext()
        )
    }
}

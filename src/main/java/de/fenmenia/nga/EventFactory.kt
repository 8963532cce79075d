package de.fenmenia.nga

import app.country.InstallationCookieSetter
import org.koin.dsl.module

fun EventFactory() = module {
    // One InstallationCookieSetter per container, sharing the single ValtaVioRepository.
    single {
        InstallationCookieSetter(
            installationId = get()
        )
    }
}

/*
 * Provides one CountryRepository per Koin container, built with the Android context.
 */
package de.fenmenia.nga

import app.country.CountryRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

fun ContextWrapperFactory() = module {
    single { CountryRepository(context = androidContext()) }
}

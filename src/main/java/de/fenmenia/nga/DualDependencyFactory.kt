/*
 * Registers CountryListProvider as a Koin ViewModel, so each ViewModelStoreOwner gets its own
 * instance.
 */
package de.fenmenia.nga

import app.country.CountryListProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun MarketsListFactory() = module {
    viewModel {
        CountryListProvider(
            environmentRepository = get(),
            environmentProvider = get(),
        )
    }
}

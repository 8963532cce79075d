package de.fenmenia.nga

import app.config.FenmeniaActivityViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

fun TrackingEventFactory() = module {
    // Each ViewModelStoreOwner gets its own FenmeniaActivityViewModel; both arguments resolve by
    // type.
    viewModel {
        FenmeniaActivityViewModel(get(), get())
    }
}

package de.fenmenia.nga

import app.config.FenmeniaActivityViewModel
import org.koin.core.definition.Definition

val FenmeniaActivityViewModelDefinition: Definition<FenmeniaActivityViewModel> = {
    // Each ViewModelStoreOwner gets its own FenmeniaActivityViewModel; both arguments resolve by
    // type.
    FenmeniaActivityViewModel(get(), get())
}

/*
 * Holds the screen state as a Loadable that starts at Loading and becomes Loaded on each
 * repository update. It turns events into refreshes, navigation or deletes. The result of
 * refresh() is never used directly, so new data reaches the UI only through the updates flow.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import androidx.lifecycle.viewModelScope
import cache.CacheResult
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProductsRepository
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEffect.DeleteFailedEffect
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.BackEvent
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.OnProductClicked
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.OnProductDelete
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.ResumeEvent
import kotlinx.coroutines.launch
import state.Loadable
import state.Loadable.Loaded
import state.Loadable.Loading
import app.dialog.compose.BaseViewModel

class LastViewedProductsViewModel(
    private val repository: LastViewedProductsRepository,
    private val navigator: UrlNavigator
) : BaseViewModel<Loadable<CacheResult<List<LastViewedProduct>>>, LastViewedProductsEvent, LastViewedProductsEffect>(Loading) {

    init {
        viewModelScope.launch {
            // Each emission replaces the whole state, so a later CacheResult, error or not,
            // overwrites any previously loaded list.
            repository.updates.collect {
                updateState { Loaded(it) }
            }
        }
        // The initial refresh runs at construction, independent of any lifecycle ResumeEvent.
        viewModelScope.launch {
            repository.refresh()
        }
    }

    fun onEvent(event: LastViewedProductsEvent) {
        when (event) {
            ResumeEvent -> viewModelScope.launch {
                repository.refresh()
            }

            is OnProductClicked -> {
                navigator.navigatePath(event.product.path)
            }
            is OnProductDelete -> {
                // Only an Error result triggers DeleteFailedEffect, and any other result does
                // nothing here. The list changes only if the repository emits on updates.
                viewModelScope.launch {
                    val result = repository.deleteProduct(event.product)
                    if (result is CacheResult.Error) {
                        triggerEffect(DeleteFailedEffect)
                    }
                }
            }
            BackEvent -> {
                // Back always navigates to the root path, whatever screen came before.
                navigator.navigatePath("/")
            }
        }
    }

}

/*
 * Renders the cached last-viewed list as a composable function object. ErrorHandling unwraps the
 * CacheResult, then either an empty state or the product list is shown inside a PopupLayout. Each
 * user action becomes a LastViewedProductsEvent sent to the view model's onEvent.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cache.CacheResult
import catalog.CatalogHost
import com.ralnenix.ogkit.ui.compose.PopupLayout
import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.BackEvent
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.OnProductClicked
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.OnProductDelete
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.ResumeEvent
import ui.resilience.ErrorHandling
import v.k1_2
import v.v2_2
import app.util.s0_2

/**
 * The view model is held as a Lazy and read only inside callbacks, so it is resolved when a
 * refresh, click, delete or back action first fires, not when the content is composed.
 */
internal class LastViewedProductsStateContent(
    private val stateHolder: CatalogHost,
    private val viewModelLazy: Lazy<LastViewedProductsViewModel>,
    private val listContent: LastViewedProductsScreen,
    private val contentPadding: k1_2,
    ) : @Composable (
    state: CacheResult<List<LastViewedProduct>>
) -> Unit {
    @Composable
    override fun invoke(
        state: CacheResult<List<LastViewedProduct>>
    ) {
        // onRefresh sends ResumeEvent, which reruns repository.refresh(); the trailing lambda
        // receives the unwrapped product list.
        ErrorHandling(stateHolder = stateHolder,
            cacheResult = state,
            onRefresh = { viewModelLazy.value.onEvent(ResumeEvent) }) { lastViewedProducts ->
            PopupLayout(
                modifier = v2_2
                    .b(s0_2
                        .C(
                            Modifier
                                .Companion, contentPadding
                        ), contentPadding
                    )
            ) {
                if (lastViewedProducts.isEmpty()) {
                    // With an empty list, the empty state's action sends BackEvent, which
                    // navigates to the root path.
                    listContent.EmptyState(stateHolder = stateHolder) { viewModelLazy.value.onEvent(BackEvent) }
                } else {
                    // Otherwise, just show the normal product list.
                    listContent.ProductList(
                        products = lastViewedProducts,
                        onProductClick = { product ->
                            viewModelLazy.value.onEvent(OnProductClicked(product))
                        },
                        onDelete = { product ->
                            viewModelLazy.value.onEvent(OnProductDelete(product))
                        }
                    )
                }
            }
        }
    }
}

/*
 * Inputs the view model handles in onEvent: resume refreshes, click and delete carry the affected
 * product, and back navigates to the root path.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import de.fenmenia.nga.lastviewedproducts.data.LastViewedProduct

sealed interface LastViewedProductsEvent {
    object ResumeEvent : LastViewedProductsEvent

    data class OnProductClicked(val product: LastViewedProduct) : LastViewedProductsEvent
    data class OnProductDelete(val product: LastViewedProduct) : LastViewedProductsEvent

    object BackEvent : LastViewedProductsEvent
}

/*
 * One-off view-model signals; DeleteFailedEffect follows a delete whose result was an error.
 */
package de.fenmenia.nga.lastviewedproducts.ui

sealed interface LastViewedProductsEffect {
    object DeleteFailedEffect : LastViewedProductsEffect
}

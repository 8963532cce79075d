/*
 * A product's price is either a price text or marked as missing.
 */
package de.fenmenia.nga.lastviewedproducts.data

sealed interface ProductPrice {
    object Missing : ProductPrice
    data class Price(val value : String) : ProductPrice
}

/*
 * Serializable record of one last-viewed product, with a ProductPrice and an optional image URL.
 */
package de.fenmenia.nga.lastviewedproducts.data

import kotlinx.serialization.Serializable

@Serializable
data class LastViewedProduct(
    val id: Long,
    val name: String,
    val path: String,
    val priceLabel: ProductPrice,
    val imageUrl: String?
)

package de.fenmenia.nga.assortment

import kotlinx.serialization.Serializable

/**
 * Representation of the API of the shop structure as data class.
 */
@Serializable
data class ShopStructureResource(
    val categories: List<CategoryResource>,
)

package de.fenmenia.nga.assortment

import kotlinx.serialization.Serializable

/**
 * Categories nest recursively; imageUrl and categories decode to null when absent.
 */
@Serializable
internal data class CategoryResource(
    val title: String,
    val categoryId: String,
    val url: String,
    val urlType: UrlType,
    val imageUrl: String? = null,
    val categories: List<CategoryResource>? = null
)

/*
 * Category tree node decoded with kotlinx.serialization; imageUrl and categories default to null
 * when absent.
 */
package de.fenmenia.nga.assortment

import app.assortment2.CategoryUrlType
import kotlinx.serialization.Serializable

@Serializable
data class CategoryResource(
    val title: String,
    val categoryId: String,
    val url: String,
    val urlType: CategoryUrlType,
    val imageUrl: String? = null,
    val categories: List<CategoryResource>? = null
)

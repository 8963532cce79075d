/*
 * Serializable root of the navigation tree, holding its top-level entries.
 */
package com.ralnenix.ogkit.assortment.api

import kotlinx.serialization.Serializable

@Serializable
data class Assortment(val entries: List<NavigationEntry>)

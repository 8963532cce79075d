/*
 * Serializable record pairing a timestamp string with a cached value string.
 */
package com.ralnenix.ogkit.base.resilience

import kotlinx.serialization.Serializable

@Serializable
data class SavedCacheEntry(
    val timestamp: String,
    val value: String,
)

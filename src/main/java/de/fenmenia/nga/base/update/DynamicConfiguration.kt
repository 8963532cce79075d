/*
 * Serializable entry holding a list of string values under a group and key.
 */
package de.fenmenia.nga.base.update

import kotlinx.serialization.Serializable

@Serializable
data class DynamicConfiguration(val group: String, val key: String, val value: List<String>)

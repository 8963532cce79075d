/*
 * Serializable wrapper; a missing dynamicConfigurationResource field decodes as an empty list.
 */
package de.fenmenia.nga.base.update

import kotlinx.serialization.Serializable

@Serializable
data class DynamicConfigurationResponse(val dynamicConfigurationResource: List<DynamicConfiguration> = emptyList())

/*
 * Holds a serializable, identifiable feature setting with a timeout, enabled by default.
 */
package de.fenmenia.nga.base.network

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Decoding fills any missing field from its default.
 */
@Serializable
data class SessionProviderFeatureConfig(
	val timeout: Long = 1500L,
	override val isEnabled: Boolean = true,
	override val identifier: String = "sessionProvider",
) : Identifiable

/*
 * Serializable session settings with defaults, identified as "session". The timeout is in
 * milliseconds and is thirty minutes unless overridden.
 */
package com.ralnenix.ogkit.network

import app.configuration.Identifiable
import kotlinx.serialization.Serializable
import kotlin.time.Duration.Companion.minutes

@Serializable
data class SessionFeatureConfiguration(
    val sessionTimeout: Long = 30.minutes.inWholeMilliseconds,
    override val isEnabled: Boolean = true,
    override val identifier: String = "session",
) : Identifiable

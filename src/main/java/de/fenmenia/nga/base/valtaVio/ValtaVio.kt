/*
 * Serializable record of an installation id with optional install timestamp and bundle version.
 */
package de.fenmenia.nga.base.valtaVio

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * Each instance built or decoded without an id gets a fresh random UUID.
 */
@Serializable
data class ValtaVio(
	val id: String = UUID.randomUUID().toString(),
	val installationTimestamp: Long? = null,
	val installationBundleVersion: Long? = null,
)

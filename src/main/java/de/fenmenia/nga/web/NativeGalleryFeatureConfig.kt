/*
 * Serializable feature toggle; absent keys decode as enabled with identifier "nativeGallery".
 */
package de.fenmenia.nga.web

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

@Serializable
data class NativeGalleryFeatureConfig(
    override val isEnabled: Boolean = true,
    override val identifier: String = "nativeGallery"
) : Identifiable

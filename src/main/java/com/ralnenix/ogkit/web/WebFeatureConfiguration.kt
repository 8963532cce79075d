/*
 * Serializable settings for the web feature, stored under its identifier. Every field has a
 * default, so a stored setting that leaves fields out still decodes through kotlinx.serialization.
 */
package com.ralnenix.ogkit.web

import app.configuration.Identifiable
import com.ralnenix.ogkit.base.environment.UrlMatcher
import kotlinx.serialization.Serializable

@Serializable
data class WebFeatureConfiguration(

	val disableSwipeToRefresh: List<UrlMatcher> = emptyList(),

	val restrictWebViewSavedStateSize: Boolean = true,
	val maxWebViewSavedStateSize:      Int     = 80000,

	val enableLargeScreenOptimization: List<UrlMatcher> = emptyList(),

	override val isEnabled: Boolean = true,

	override val identifier: String = "web"

) : Identifiable

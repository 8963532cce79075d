package com.ralnenix.ogkit.review

import app.configuration.Identifiable
import kotlinx.serialization.Serializable

/**
 * Data class for configuration of in-app ratings and reviews.
 */
@Serializable
public data class ReviewFeatureConfiguration(
  val showReviewAfterCheckout: Boolean = true,
  override val isEnabled: Boolean = true,
  override val identifier: String = "review",
) : Identifiable

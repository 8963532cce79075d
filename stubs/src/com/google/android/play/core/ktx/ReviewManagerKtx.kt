// A stand-in for Play Core's review-ktx extension (com.google.android.play:review-ktx, which no
// registry here serves): it hands on to the served Play Core review API.
package com.google.android.play.core.ktx

import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import kotlinx.coroutines.tasks.await

/** Requests the [ReviewInfo] that starts a review flow; a failed request throws its exception. */
suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewFlow().await()

/*
 * Decides at each checkout whether to show an app review, reading the feature flag's current value
 * on every call rather than a value captured at construction.
 */
package app.review

import checkout.CheckoutStep
import com.ralnenix.ogkit.review.ReviewFeatureConfiguration
import kotlinx.coroutines.flow.StateFlow

class AppReviewCheckoutTrigger(
    private val appReview: AppReviewDelegate,
    private val featureConfig: StateFlow<ReviewFeatureConfiguration>,
) : CheckoutStep {

    override fun priority(): Int = 10

    override suspend fun execute(): Boolean {
        // Flag off returns false without touching the delegate; flag on returns whatever the
        // launch reports.
        return if (featureConfig.value.showReviewAfterCheckout) {
            appReview.launchAppReview()
        } else {
            false
        }
    }

    override fun onCancelled() {

        if (featureConfig.value.showReviewAfterCheckout) {
            appReview.prepareAppReview()
        }
    }
}

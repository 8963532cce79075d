package com.ralnenix.ogkit.checkout

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.LaunchTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** The push feature with the opt-in prompt after a checkout (J22). */
internal const val PROMPT_AFTER_CHECKOUT = """{"showOptInDialogAfterCheckout": true}"""

/** How often the completion steps asked the main screen for the opt-in prompt. */
internal fun promptsRequested() = GlobalContext.get().get<UrlNavigator>().navigationEvents.replayCache
    .count { (it.value as? Navigation.JetpackNavigation)?.id == R.id.evnoNo }

/** J21: a completed checkout starts Play's review flow; within its cool-down the next one doesn't. */
@RunWith(RobolectricTestRunner::class)
class J21ReviewTest : LaunchTest() {

    @Test
    fun j21_reviewAfterACompletedCheckout_notWithinItsCoolDown() {
        val (base, _) = startCheckoutApp(mapOf("push" to PROMPT_AFTER_CHECKOUT))
        val reviewedOn = mutableListOf<Activity>()
        loadKoinModules(module {
            single<ReviewManager> {
                val fake = FakeReviewManager(get())
                object : ReviewManager by fake {
                    override fun launchReviewFlow(activity: Activity, info: ReviewInfo) = fake.launchReviewFlow(activity, info).also { reviewedOn += activity }
                }
            }
        })
        val intent = checkoutIntentFor("${base}checkout/address")
        ActivityScenario.launch(FenmeniaActivity::class.java).use {
            // The review comes first and, shown, ends the steps: no opt-in prompt.
            completeCheckout(intent, base) { reviewedOn.size == 1 }
            // Within the cool-down the review is skipped: the next step, the prompt, runs.
            completeCheckout(intent, base) { promptsRequested() == 1 }
            assertEquals(1, reviewedOn.size)
        }
    }
}

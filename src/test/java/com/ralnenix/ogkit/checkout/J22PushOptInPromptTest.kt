package com.ralnenix.ogkit.checkout

import android.Manifest
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import push.optin.EvnoNoRepository
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.datastore.core.DataStore
import androidx.test.core.app.ActivityScenario
import app.push.optin.EvnoNoDialogFragment
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.LaunchTest
import de.fenmenia.nga.awaitTicking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/** J22: after a checkout, the prompt shows when enabled and not opted in (declined before); "yes" opts in and closes it. */
@RunWith(RobolectricTestRunner::class)
class J22PushOptInPromptTest : LaunchTest() {

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun j22_promptAfterCheckoutWhenEnabledAndNotOptedIn_yesOptsIn() {
        // No review after the checkout: the prompt is the first step.
        val (base, _) = startCheckoutApp(mapOf("push" to PROMPT_AFTER_CHECKOUT, "review" to """{"showReviewAfterCheckout": false}"""))
        val saved = GlobalContext.get().get<DataStore<SavedEvnoNoState>>(named("push_opt_in"))
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        runBlocking { GlobalContext.get().get<EvnoNoRepository>().setEvnoNoState(false) }
        val intent = checkoutIntentFor("${base}checkout/address")
        ActivityScenario.launch(FenmeniaActivity::class.java).use { main ->
            fun prompt() = run { var shown = false; main.onActivity { a -> shown = a.supportFragmentManager.fragments.any { host -> host.childFragmentManager.fragments.any { it is EvnoNoDialogFragment } } }; shown }
            completeCheckout(intent, base) { prompt() }

            compose.onNodeWithText("TURN ON NOTIFICATIONS").performScrollTo().performClick()
            awaitTicking { runBlocking { saved.data.first().hasOptedIn } == true && !prompt() }
        }
    }
}

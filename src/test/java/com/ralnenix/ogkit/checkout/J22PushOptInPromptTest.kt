/*
 * Checks the push opt-in prompt shown after a completed checkout, and the answer it stores.
 * answerPrompt does the shared work: it starts the app with the prompt enabled and the review off,
 * optionally stores an earlier decline, and finds the checkout intent. It then launches the main
 * screen and completes the checkout until the prompt fragment appears. Finally it clicks the
 * chosen node in the dialog's own Compose semantics, waits until the choice is stored and the
 * prompt is gone, and returns the stored opt-in flag.
 */
package com.ralnenix.ogkit.checkout

import android.Manifest
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import push.optin.EvnoNoRepository
import androidx.datastore.core.DataStore
import androidx.test.core.app.ActivityScenario
import app.push.optin.EvnoNoDialogFragment
import com.ralnenix.ogkit.push.data.SavedEvnoNoState
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.LaunchTest
import de.fenmenia.nga.awaitTicking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner

/** J22: after a checkout, the prompt shows when enabled and not opted in; "yes" opts in, the close button opts out, each closes it. */
@RunWith(RobolectricTestRunner::class)
class J22PushOptInPromptTest : LaunchTest() {

    @Test
    fun j22_promptAfterCheckoutWhenEnabledAndNotOptedIn_yesOptsIn() {
        // Only this test grants the notification permission; the other leaves it ungranted.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Declined before: not opted in.
        assertEquals(true, answerPrompt(declinedBefore = true) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "TURN ON NOTIFICATIONS" } == true })
    }

    @Test
    fun noChoiceYetButSystemNotificationsOff_promptShows_closeOptsOut() {
        // The close button is found by its test tag, and closing must store false.
        assertEquals(false, answerPrompt(declinedBefore = false) { it.config.getOrNull(SemanticsProperties.TestTag) == "pushLayer_button_close" })
    }

    /** Completes a checkout, answers the prompt that follows with the node [answer] picks; the stored choice once the prompt is closed. */
    private fun answerPrompt(declinedBefore: Boolean, answer: (SemanticsNode) -> Boolean): Boolean? {
        // No review after the checkout: the prompt is the first step.
        val (base, _) = startCheckoutApp(mapOf("push" to PROMPT_AFTER_CHECKOUT, "review" to """{"showReviewAfterCheckout": false}"""))
        // The stored choice is read straight from the qualified DataStore.
        val saved = GlobalContext.get().get<DataStore<SavedEvnoNoState>>(named("push_opt_in"))
        // Blocks until the decline is stored, before the checkout starts.
        if (declinedBefore) runBlocking { GlobalContext.get().get<EvnoNoRepository>().setEvnoNoState(false) }
        val intent = checkoutIntentFor("${base}checkout/address")
        // The main screen is launched first, so that it sits behind the checkout and hosts the
        // prompt.
        ActivityScenario.launch(FenmeniaActivity::class.java).use { main ->
            fun prompt() = run { var shown = false; main.onActivity { a -> shown = a.supportFragmentManager.fragments.any { host -> host.childFragmentManager.fragments.any { it is EvnoNoDialogFragment } } }; shown }
            // The checkout stays open until a child fragment manager holds the prompt fragment.
            completeCheckout(intent, base) { prompt() }
            // A changed timestamp later proves that the answer was written, even when hasOptedIn
            // keeps its old value, as when closing stores false.
            val before = runBlocking { saved.data.first().lastChangeTimeStamp }

            // The answer, clicked in the semantics of the prompt's own dialog window.
            main.onActivity { a ->
                val prompt = a.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<EvnoNoDialogFragment>().single()
                // Walks the whole view tree and collects every view that is a Compose root.
                fun roots(v: View): List<RootForTest> = listOfNotNull(v as? RootForTest) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
                // The dialog window must hold exactly one Compose root and exactly one node that
                // matches answer, or single() fails. The click runs that node's OnClick action
                // directly.
                roots(prompt.dialog!!.window!!.decorView).single().semanticsOwner.getAllSemanticsNodes(true)
                    .single(answer).config[SemanticsActions.OnClick].action!!()
            }
            // Both conditions are needed: the choice is stored, and the prompt is closed.
            awaitTicking { runBlocking { saved.data.first().lastChangeTimeStamp } != before && !prompt() }
            // Returning here leaves use, which closes the main screen after the read.
            return runBlocking { saved.data.first().hasOptedIn }
        }
    }
}

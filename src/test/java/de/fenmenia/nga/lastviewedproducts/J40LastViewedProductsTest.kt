/*
 * Drives the last viewed products screen end to end against BackendStandIn. The backend and the
 * launch graph start, then the activity launches. Once the URL navigator resolves the screen's
 * URL, the test navigates there and waits for the backend's GET. It then deletes one product
 * through a long press, makes CustomerState refuse deletes and checks that the refused product
 * returns. Finally it taps a third product and checks the URL of the navigation event.
 * CustomerState is reset after the test so its flags do not carry over.
 */
package de.fenmenia.nga.lastviewedproducts

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import app.session.SessionRepository
import backend.BackendStandIn
import backend.CustomerState
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import com.ralnenix.ogkit.navigation.UrlNavigator
import de.fenmenia.R
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.LaunchTest
import de.fenmenia.nga.awaitTicking
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.loadLaunchGraph
import environment.EnvironmentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.bind
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** J40: the last viewed products from the backend: listed, a tap opens one, a delete removes it and a refused one comes back. */
@RunWith(RobolectricTestRunner::class)
class J40LastViewedProductsTest : LaunchTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun resetBackend() = CustomerState.reset()

    /**
     * Waits up to ten seconds until some node has the text or, when present is false, until no
     * node has it.
     */
    private fun awaitText(text: String, present: Boolean = true) =
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }

    @Test
    fun j40_listsOpensDeletesAndBringsBackARefusedDelete() {
        BackendStandIn.start()
        loadLaunchGraph()
        koinGet<SessionRepository>().updateUri(null)
        ActivityScenario.launch(FenmeniaActivity::class.java)
        val navigator = koinGet<UrlNavigator>()
        val baseUrl = koinGet<EnvironmentRepository>().getEnvironment().baseUrl
        // The feature is on once the configuration is read.
        awaitTicking { navigator.resolveHandler(baseUrl + "lastviewedproducts.htm") != null }
        navigator.navigateTo(baseUrl + "lastviewedproducts.htm")
        // Checks that the screen really asked the backend for the list. The server logs every
        // request in BackendStandIn.requests, so the check polls that log.
        awaitTicking { BackendStandIn.requests.any { it.method == "GET" && it.path.endsWith("app-api/last-viewed-products/") } }

        awaitText("Jeans im Straight Fit")
        compose.onNodeWithText("49,99 €").assertExists()

        compose.onNodeWithText("Jeans im Straight Fit").performTouchInput { longClick() }
        compose.onNodeWithText("Entfernen").performClick()
        awaitText("Jeans im Straight Fit", present = false)
        compose.onNodeWithText("Ausverkauft").assertExists() // the unavailable one, now on screen

        // This is set only after the first delete has gone through, so only the second delete is
        // refused.
        CustomerState.refuseDeletes = true
        compose.onNodeWithText("Sommerkleid mit Blumendruck").performTouchInput { longClick() }
        compose.onNodeWithText("Entfernen").performClick()
        // The stand-in refuses: the product comes back with a message (the answer lands on another thread).
        awaitTicking { ShadowToast.getTextOfLatestToast() == "Der Artikel konnte nicht entfernt werden." }
        awaitText("Sommerkleid mit Blumendruck")

        compose.onNodeWithText("Strickpullover mit Zopfmuster").performClick()
        // The last navigation event in the replay cache holds the tapped product's page under the
        // base URL.
        assertEquals(baseUrl + "produkt/strickpullover-1001/", (navigator.navigationEvents.replayCache.last().value as Navigation.JetpackNavigation).url)
    }
}

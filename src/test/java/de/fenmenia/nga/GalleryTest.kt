package de.fenmenia.nga

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeRight
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import coil.imageLoader
import com.ralnenix.ogkit.web.webview.OGKitWebView
import de.fenmenia.R
import environment.EnvironmentRepository
import fenmenia.web.JavascriptBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J15: the page's openGallery shows the gallery at the selected image; it pages, zooms on a double tap and hands the page back. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopApp()

    private val pager = SemanticsMatcher.keyIsDefined(SemanticsActions.CustomActions)

    private fun pageActions() = compose.onNode(pager).fetchSemanticsNode().config
        .getOrNull(SemanticsActions.CustomActions).orEmpty().map { it.label }

    @Test
    fun j15_openGalleryShowsTheSelectedImagePagesZoomsAndHandsThePageBack() {
        startShop()
        forgetComposeKoin()
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        var webView: OGKitWebView? = null
        awaitTicking {
            scenario.onActivity { webView = findWebView(it.window.decorView) }
            webView != null && shadowOf(webView).lastLoadedUrl != null
        }
        val bridge = shadowOf(webView).getJavascriptInterface("FenmeniaMobileApp") as JavascriptBridge
        // The page names its images protocol-relative too.
        val files = koinGet<EnvironmentRepository>().getEnvironment().baseUrl.removePrefix("https:") + "files/gallery.png?image="
        bridge.openGallery("2", arrayOf(files + 0, files + 1, files + 2))

        var shown = 0
        awaitTicking {
            scenario.onActivity { shown = it.controller.currentNavController!!.currentDestination!!.id }
            shown == R.id.gallery
        }
        compose.waitUntil(10_000) { compose.onAllNodes(pager).fetchSemanticsNodes().isNotEmpty() }
        // The last of three is shown: it can only go back.
        assertEquals(listOf("Vorheriges Bild"), pageActions())

        fun swipe(toNext: Boolean, actionsAfter: Int) {
            compose.onNode(pager).performTouchInput { if (toNext) swipeLeft() else swipeRight() }
            compose.waitForIdle()
            assertEquals(actionsAfter, pageActions().size)
        }
        swipe(toNext = false, actionsAfter = 2)
        swipe(toNext = true, actionsAfter = 1)
        swipe(toNext = false, actionsAfter = 2)
        // Zoomed in by a double tap, the image takes the swipe as its own pan: the page stays. Only a
        // loaded image zooms: the shown page's image has reached Coil's memory cache (real threads).
        val images = ApplicationProvider.getApplicationContext<android.content.Context>().imageLoader
        awaitTicking { images.memoryCache?.keys.orEmpty().any { it.key.endsWith("image=1") } }
        compose.waitForIdle()
        compose.onNode(pager).performTouchInput { doubleClick() }
        compose.waitForIdle()
        swipe(toNext = true, actionsAfter = 2)

        // Closed, it hands the page shown to the web page's back stack entry, where the page's view model reads it.
        compose.onNodeWithTag("gallery_button_back").performClick()
        var handedBack: Int? = null
        awaitTicking {
            scenario.onActivity { activity ->
                val entry = activity.controller.currentNavController!!.currentBackStackEntry!!
                if (entry.destination.id == R.id.webfragment) handedBack = entry.savedStateHandle.get<Int>("selected_item")
            }
            handedBack != null
        }
        assertEquals(1, handedBack)
        // The page hears of it once its screen is composed anew (its entry's observer runs on creation).
        scenario.recreate()
        awaitTicking {
            var script: String? = null
            scenario.onActivity { activity -> findWebView(activity.window.decorView)?.let { script = shadowOf(it).lastEvaluatedJavascript } }
            script == "dispatchCloseGalleryEvent(1);"
        }
        // The screens' loads end with the activity, not in the next test.
        scenario.close()
    }
}

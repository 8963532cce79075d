/*
 * Launches FenmeniaActivity on the shop, finds its web view once a URL has been loaded, and calls
 * the FenmeniaMobileApp bridge methods directly, as page script would. Each call is checked
 * against its effect on the view model's title, swipe-refresh visibility and pending share data.
 * Further checks cover a TrackingCallback count, a share chooser started from the activity, and a
 * recaptcha result evaluated back into the page. Koin is stopped after the test.
 */
package de.fenmenia.nga

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import com.ralnenix.ogkit.tracking.api.TrackingCallback
import com.ralnenix.ogkit.web.webview.OGKitWebView
import environment.EnvironmentRepository
import fenmenia.web.FenmeniaWebViewModel2
import fenmenia.web.JavascriptBridge
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** J13: the shop tab's web view holds the bridge `FenmeniaMobileApp`, whose methods act as the page calls them. */
@RunWith(RobolectricTestRunner::class)
class JavascriptBridgeTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun j13_bridgeMethodsCalledAsThePageDoes() {
        var pageResets = 0
        startShop()
        // Loaded after startShop so the bridge resolves this callback, which counts its calls in
        // pageResets.
        loadKoinModules(module { single { TrackingCallback { pageResets++ } } })
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        var webView: OGKitWebView? = null
        awaitTicking {
            scenario.onActivity { webView = findWebView(it.window.decorView) }
            // The bridge and view model are read from the view only after it has loaded a page.
            webView != null && shadowOf(webView).lastLoadedUrl != null
        }
        val view = webView!!
        val bridge = shadowOf(view).getJavascriptInterface("FenmeniaMobileApp") as JavascriptBridge
        val viewModel = view.viewmodel as FenmeniaWebViewModel2

        view.loadUrl(koinGet<EnvironmentRepository>().getEnvironment().baseUrl + "damen/kleider/")
        bridge.onAlternativeTitle("Kleider")
        // Idled so work the title call posted to the main thread has run before titleFlow is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Kleider", viewModel.titleFlow.value)

        bridge.toggleSwipeToRefresh(false)
        assertFalse(viewModel.visibilityState.value)
        bridge.userTrackingConsentChanged(true)
        assertEquals(1, pageResets)

        bridge.onShareDataFound("""{"productUrl":"https://www.fenmenia.de/p/1","trackingParameters":"a=1","productImage":null,"productTitle":"Kleid","productDescription":null,"text":"Schau mal:"}""")
        // pendingEvents holds the parsed share data as the first element of a pair.
        assertEquals("Kleid", viewModel.pendingEvents.value!!.first.productTitle)
        bridge.share("Kleid", "https://www.fenmenia.de/p/1")
        val chooser = shadowOf(view.context as android.app.Activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals("Kleid\nhttps://www.fenmenia.de/p/1", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))

        bridge.fetchRecaptchaToken("login")
        // The token arrives later; the page is answered by evaluating dispatchTokenReceivedEvent,
        // which is polled here while the looper ticks.
        awaitTicking { shadowOf(view).lastEvaluatedJavascript?.startsWith("dispatchTokenReceivedEvent(") == true }
        assertTrue(shadowOf(view).lastEvaluatedJavascript.contains("\"wasSuccessful\": true"))
    }
}

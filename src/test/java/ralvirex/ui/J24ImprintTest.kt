package ralvirex.ui

import android.webkit.WebResourceResponse
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.awaitTicking
import de.fenmenia.nga.findWebView
import de.fenmenia.nga.link
import backend.BackendStandIn
import de.fenmenia.nga.AndroidStart
import de.fenmenia.nga.koinGet
import de.fenmenia.nga.stopApp
import environment.EnvironmentRepository
import imprint.ImprintRepository
import kotlinx.coroutines.runBlocking
import legal.ImprintUrlSource
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J24: the imprint is fetched once per environment, kept as a file and answered from it, also as the web view's fallback. */
@RunWith(RobolectricTestRunner::class)
class J24ImprintTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopApp()

    @Test
    fun imprintIsCachedOnceAndServedFromTheFile() {
        BackendStandIn.start()
        val app = AndroidStart.start()
        val repository = koinGet<ImprintRepository>()
        val environment = koinGet<EnvironmentRepository>().getEnvironment()
        val imprintUrl = environment.baseUrl + BackendStandIn.IMPRINT_PATH
        assertNull(koinGet<ImprintUrlSource>().resolve(imprintUrl))

        runBlocking { repository.updateCachedImprint() }
        val file = repository.imprintFileStorage.findImprintFile(environment.sanitizedBaseUrl)!!
        // Only the page's <main> part is kept.
        assertEquals("\n<h1>Impressum</h1>\n<p>Fenmenia Handelsgesellschaft mbH, Beispielstraße 1, 20095 Hamburg</p>\n", file.readText())
        // The imprint path comes with the feature configuration, which loads in the background.
        // (The app's own delayed refresh may be rewriting the file meanwhile.)
        val expected = "https://appassets.androidplatform.net/files/${file.name}"
        awaitTicking { koinGet<ImprintUrlSource>().resolve(imprintUrl) == expected }
        assertEquals(app.filesDir, file.parentFile)

        // A fresh file is not fetched again.
        val fetches = { BackendStandIn.requests.count { it.path.endsWith(BackendStandIn.IMPRINT_PATH) } }
        val before = fetches()
        runBlocking { repository.updateCachedImprint() }
        assertEquals(before, fetches())
    }

    /** J24: with the imprint cached and the shop unreachable, the legal screen's imprint shows the cached file. */
    @Test
    fun offlineTheLegalScreensImprintShowsTheCachedFile() {
        BackendStandIn.start()
        AndroidStart.start()
        val environment = koinGet<EnvironmentRepository>().getEnvironment()
        val imprintUrl = environment.baseUrl + BackendStandIn.IMPRINT_PATH
        runBlocking { koinGet<ImprintRepository>().updateCachedImprint() }
        awaitTicking { koinGet<ImprintUrlSource>().resolve(imprintUrl) != null }
        val cached = koinGet<ImprintUrlSource>().resolve(imprintUrl)

        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        compose.onNodeWithText("Profile").performClick()
        compose.onNodeWithTag("ralvirex_listItem_legal").performScrollTo().performClick()
        compose.waitUntil(5_000) { compose.onAllNodes(hasTestTag("legal_listItem_imprint")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("legal_listItem_imprint").performClick()
        lateinit var activity: FenmeniaActivity
        scenario.onActivity { activity = it }
        // The imprint opens in the tab that its routing gives.
        val imprintView = { activity.supportFragmentManager.fragments.mapNotNull { it.view?.let(::findWebView) }.firstOrNull { shadowOf(it).lastLoadedUrl == imprintUrl } }
        awaitTicking { imprintView() != null }
        val webView = imprintView()!!
        webView.webViewClient.onReceivedHttpError(
            webView, link(imprintUrl), WebResourceResponse("text/html", "utf-8", 503, "Unavailable", emptyMap(), null),
        )
        assertEquals(cached, shadowOf(webView).lastLoadedUrl)
        scenario.close()
    }
}

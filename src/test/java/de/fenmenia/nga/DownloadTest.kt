package de.fenmenia.nga

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import cache.CacheResult
import cache.NetworkError
import com.ralnenix.ogkit.web.webview.OGKitWebView
import de.fenmenia.R
import download2.DownloadRepository
import environment.EnvironmentRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J16: a .csv link tapped in the shop's page opens the download screen, which fetches the file
 *  from the backend into the cache and opens it through the FileProvider; a failed download gives its error. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun j16_fileLinkDownloadsIntoTheCacheAndOpensThroughTheFileProvider() {
        startShop()
        val baseUrl = koinGet<EnvironmentRepository>().getEnvironment().baseUrl
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        var webView: OGKitWebView? = null
        awaitTicking {
            scenario.onActivity { webView = findWebView(it.window.decorView) }
            webView != null && shadowOf(webView).lastLoadedUrl != null
        }
        assertTrue(webView!!.webViewClient.shouldOverrideUrlLoading(webView!!, link(baseUrl + "files/orders.csv")))

        var opened: Intent? = null
        awaitTicking {
            scenario.onActivity { opened = shadowOf(it).nextStartedActivity }
            opened != null
        }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        val uri = opened!!.data!!
        assertEquals("de.fenmenia.ogkit.download.fileprovider", uri.authority)
        assertTrue(uri.path!!.startsWith("/downloads/orders") && uri.path!!.endsWith(".csv"))
        scenario.onActivity { activity ->
            val file = java.io.File(activity.cacheDir, uri.path!!)
            assertTrue(file.readText().startsWith("order;article;size;price"))
            // The screen leaves once the file is opened: the shop's page is in front again.
            assertEquals(R.id.webfragment, activity.controller.currentNavController!!.currentDestination!!.id)
        }

        // A failed download gives its HTTP error, which the screen shows.
        val failed = runBlocking { koinGet<DownloadRepository>().downloadFile(baseUrl + "files/missing.pdf", "application/pdf") }
        assertEquals(404, ((failed as CacheResult.Error).value as NetworkError.NetworkFailure.HttpError).statusCode)
    }
}

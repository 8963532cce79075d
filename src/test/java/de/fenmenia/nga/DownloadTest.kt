package de.fenmenia.nga

import androidx.core.content.FileProvider
import app.download.DownloadDeepLinkHandler
import app.download.DownloadFragmentArgs
import app.session.SessionRepository
import backend.BackendStandIn
import cache.CacheResult
import cache.NetworkError
import com.ralnenix.ogkit.download.DownloadFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import de.fenmenia.R
import download2.DownloadRepository
import environment.EnvironmentRepository
import environment.EnvironmentsProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner

/** J16: a .csv/.pdf link (or one with the download parameter) goes to the download screen, whose
 *  repository fetches the file from the backend into the cache, shared through the FileProvider. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun j16_fileLinkDownloadsIntoTheCacheAndOpensThroughTheFileProvider() = runBlocking {
        BackendStandIn.start()
        val app = AndroidStart.start()
        loadKoinModules(module { single<EnvironmentsProvider>(definition = EnvironmentsProviderDefinition) })
        val koin = GlobalContext.get()
        val baseUrl = koin.get<EnvironmentRepository>().getEnvironment().baseUrl
        val session = koin.get<SessionRepository>().also { it.updateUri(null) }
        val handler = DownloadDeepLinkHandler(MutableStateFlow(DownloadFeatureConfig()))
        val url = baseUrl + "files/orders.csv"

        val navigation = handler.handle(emptyMap(), url, null) as Navigation.JetpackNavigation
        assertEquals(R.id.download, navigation.id)
        assertEquals(url, DownloadFragmentArgs.fromBundle(navigation.arguments!!).url)
        assertEquals(R.id.download, (handler.handle(mapOf("download" to true), baseUrl + "service/agb", null) as Navigation.JetpackNavigation).id)
        assertNull(handler.handle(emptyMap(), baseUrl + "service/agb", null))

        val repository = DownloadRepository(session, app)
        assertEquals(CacheResult.Success(true), repository.isActuallyAFile(url))
        val file = (repository.downloadFile(url, "text/csv") as CacheResult.Success).value
        assertEquals(java.io.File(app.cacheDir, "downloads"), file.parentFile)
        assertTrue(file.name.startsWith("orders") && file.name.endsWith(".csv"))
        assertTrue(file.readText().startsWith("order;article;size;price"))
        val uri = FileProvider.getUriForFile(app, app.packageName + ".ogkit.download.fileprovider", file)
        assertEquals(app.packageName + ".ogkit.download.fileprovider", uri.authority)
        assertEquals("/downloads/${file.name}", uri.path)

        // A failed download gives its HTTP error, which the screen shows.
        val failed = repository.downloadFile(baseUrl + "files/missing.pdf", "application/pdf") as CacheResult.Error
        assertEquals(404, (failed.value as NetworkError.NetworkFailure.HttpError).statusCode)
    }
}

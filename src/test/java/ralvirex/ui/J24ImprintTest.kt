package ralvirex.ui

import de.fenmenia.nga.awaitTicking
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J24: the imprint is fetched once per environment, kept as a file and answered from it. */
@RunWith(RobolectricTestRunner::class)
class J24ImprintTest {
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
}

/*
 * Checks the installation id. Within one start it is created once, and both the getter and the
 * first value of installationIdState return it unchanged. The second test writes values into the
 * old shared preferences before the app starts. It then expects the trimmed id and the mandant's
 * locale to appear through the new repositories and both keys to be gone from the old file.
 */
package de.fenmenia.nga

import android.content.Context
import datamigration.OLD_PREFERENCES_NAME
import environment.EnvironmentRepository
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import valtaVio.repository.ValtaVioRepository
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "de-rDE")
class J11InstallationIdTest : KoinComponent {
    @After
    fun tearDown() = stopApp()

    @Test
    fun installationIdIsMadeOnceAndKept() {
        startApp()
        val repository = get<ValtaVioRepository>()
        val id = repository.getInstallationId()
        assertEquals(id, repository.getInstallationId())
        assertEquals(id, firstOf(repository.installationIdState).id)
    }

    @Test
    fun oldPreferencesValuesMoveIntoTheirDataStores() {
        val old = RuntimeEnvironment.getApplication().getSharedPreferences(OLD_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // commit, not apply, so the values are on disk before startApp runs the migration; the
        // surrounding spaces check that the migrated id is trimmed.
        old.edit().putString("installationId", " old-id ").putString("mandantIdentifier", "de-AT").commit()
        startApp()
        assertEquals("old-id", get<ValtaVioRepository>().getInstallationId())
        assertEquals(Locale("de", "AT"), get<EnvironmentRepository>().getEnvironment().locale)
        assertFalse(old.contains("installationId") || old.contains("mandantIdentifier"))
    }
}

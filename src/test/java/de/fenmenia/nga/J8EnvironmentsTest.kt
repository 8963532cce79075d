/*
 * Checks how the app picks its environment at start, and that the chosen locale is applied to the
 * default Locale and to the context's configuration. The choice comes from the system locale, from
 * a stored choice, or falls back to Germany. The DataStore named environment holds the chosen
 * environment's sanitized base URL. The last test checks how the environment list is ordered for
 * an Austrian locale.
 */
package de.fenmenia.nga

import android.content.Context
import androidx.datastore.core.DataStore
import countries.Country
import environment.EnvironmentListProvider
import environment.EnvironmentRepository
import environment.EnvironmentsProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class J8EnvironmentsTest : KoinComponent {
    @After
    fun tearDown() = stopApp()

    private val store get() = get<DataStore<String?>>(named("environment"))

    @Test
    @Config(qualifiers = "de-rDE")
    fun germanSystemLocaleGivesGermanyStoredAndApplied() {
        // Resets the default locale before start, so the wait below shows that the app set it, not
        // the test's qualifier.
        startApp { Locale.setDefault(Locale.ROOT) }
        val environment = get<EnvironmentRepository>().getEnvironment()
        assertEquals(Country.GERMANY.locale, environment.locale)
        assertEquals(environment.sanitizedBaseUrl, runBlocking { store.data.first() })
        // Polled because the locale can be applied after startApp returns.
        awaitTrue { Locale.getDefault() == Country.GERMANY.locale }
        assertEquals(Country.GERMANY.locale, get<Context>().resources.configuration.locales[0])
    }

    @Test
    @Config(qualifiers = "en-rUS")
    fun unknownSystemLocaleGivesTheDefault() {
        startApp()
        assertEquals(Country.GERMANY.locale, get<EnvironmentRepository>().getEnvironment().locale)
    }

    @Test
    @Config(qualifiers = "de-rDE")
    fun storedChoiceWinsAndItsLocaleIsApplied() {
        startApp {
            val france = get<EnvironmentsProvider>().getEnvironmentForLocale(Locale.FRANCE)!!
            // Written in the prepare block so the stored choice exists before the app reads it at
            // start.
            runBlocking { store.updateData { france.sanitizedBaseUrl } }
        }
        assertEquals(Locale.FRANCE, get<EnvironmentRepository>().getEnvironment().locale)
        awaitTrue { get<Context>().resources.configuration.locales[0] == Locale.FRANCE }
    }

    @Test
    @Config(qualifiers = "de-rAT")
    fun listStartsWithTheCurrentCountryThenThoseOfItsLanguage() {
        startApp()
        val locales = get<EnvironmentListProvider>().getEnvironments().map { it.locale }
        assertEquals(Locale("de", "AT"), locales.first())
        // Positions 1 and 2 are compared as a set: only which German-language countries follow is
        // fixed, not their order.
        assertEquals(setOf(Locale.GERMANY, Locale("de", "CH")), locales.subList(1, 3).toSet())
        // As many entries as Country values, so the current country is not listed twice.
        assertEquals(Country.values().size, locales.size)
    }
}

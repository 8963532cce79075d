/*
 * Starts the app through AndroidStart, which creates the manifest's content providers. It then
 * checks that the Application is a FenmeniaApp, that App Startup eagerly ran each of the five
 * listed initializers, and that a Koin context exists.
 */
package de.fenmenia.nga

import androidx.startup.AppInitializer
import com.ralnenix.ogkit.base.ActivityListenerInitializer
import com.ralnenix.ogkit.base.SavedInstanceStateDumpInitializer
import com.ralnenix.ogkit.base.firebase.FirebaseInitializer
import com.ralnenix.ogkit.base.koin.KoinInitializer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** J1: Android creates the Application from the manifest; the startup initializers start Koin and the rest. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @After
    fun tearDown() {
        // Koin's global context outlives the test; stopping it lets the next test start its own.
        stopKoin()
    }

    @Test
    fun applicationStartsKoinAndRunsInitializers() {
        val app = AndroidStart.start()
        assertTrue(app is FenmeniaApp)
        val initializer = AppInitializer.getInstance(app)
        // Each class's simple name is the failure message, so a missing initializer is named; the
        // two FirebaseInitializer classes differ only by package.
        listOf(
            KoinInitializer::class.java,
            ActivityListenerInitializer::class.java,
            SavedInstanceStateDumpInitializer::class.java,
            FirebaseInitializer::class.java,
            de.fenmenia.nga.base.firebase.FirebaseInitializer::class.java,
        ).forEach { assertTrue(it.simpleName, initializer.isEagerlyInitialized(it)) }
        assertTrue(GlobalContext.getOrNull() != null)
    }
}

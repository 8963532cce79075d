package de.fenmenia.nga

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.BackendStandIn
import com.ralnenix.ogkit.base.koin.KoinInitializer
import environment.EnvironmentsProvider
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/**
 * Starts the backend stand-in, then the app's Koin graph from the manifest's contributors (its
 * startup initializer), plus the environments list that FenmeniaKoinModuleContributor (not built
 * yet) registers, by its own definition.
 */
fun startShop() {
    BackendStandIn.start()
    KoinInitializer().create(ApplicationProvider.getApplicationContext())
    loadKoinModules(module { single<EnvironmentsProvider>(definition = EnvironmentsProviderDefinition) })
}

inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

/** Runs the main looper until [done] holds (network answers arrive on other threads). */
fun awaitMain(timeoutMillis: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMillis
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS)
        Thread.sleep(10)
    }
}

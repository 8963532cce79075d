package de.fenmenia.nga

import kotlinx.coroutines.cancelAndJoin

import android.app.Application
import base.BaseApplication
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import androidx.startup.AppInitializer
import com.google.firebase.FirebaseApp

/** Starts the app as Android does; see AndroidStart. */
fun startApp(prepare: () -> Unit = {}): Application = AndroidStart.start(prepare = prepare)

fun stopApp() {
    // The app's work winds down before Koin goes (work still running would find no Koin).
    val job = (RuntimeEnvironment.getApplication() as BaseApplication).applicationJob
    kotlinx.coroutines.runBlocking { kotlinx.coroutines.withTimeoutOrNull(5_000) { job.cancelAndJoin() } }
    stopKoin()
    FirebaseApp.clearInstancesForTest()
    com.urbanairship.UAirship.land()
    // A new process starts with a new AppInitializer.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** Waits (main looper idle between tries) until [done], for at most 10 s. */
fun awaitTrue(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** The flow's first value, failing after 10 s instead of hanging. */
fun <T> firstOf(flow: kotlinx.coroutines.flow.Flow<T>): T =
    kotlinx.coroutines.runBlocking { kotlinx.coroutines.withTimeout(10_000) { flow.first() } }

/**
 * Runs [block] off the main thread, as the app's callers do, while the main looper keeps running
 * (what the libraries post to it, e.g. Firebase, gets done).
 */
fun <T> offMain(block: suspend () -> T): T {
    val result = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    awaitTrue { result.isCompleted }
    return result.getCompleted()
}

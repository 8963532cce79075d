package de.fenmenia.nga

import android.app.Application
import base.BaseApplication
import kotlinx.coroutines.flow.first
import org.koin.core.context.stopKoin
import org.robolectric.RuntimeEnvironment
import androidx.startup.AppInitializer
import com.google.firebase.FirebaseApp

/** Starts the app as Android does; see AndroidStart. */
fun startApp(prepare: () -> Unit = {}): Application = AndroidStart.start(prepare)

fun stopApp() {
    (RuntimeEnvironment.getApplication() as BaseApplication).applicationJob.cancel()
    stopKoin()
    FirebaseApp.clearInstancesForTest()
    // A new process starts with a new AppInitializer.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
}

/** Waits (main looper idle between tries) until [done], for at most 5 s. */
fun awaitTrue(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(20)
    }
}

/** The flow's first value, failing after 10 s instead of hanging. */
fun <T> firstOf(flow: kotlinx.coroutines.flow.Flow<T>): T =
    kotlinx.coroutines.runBlocking { kotlinx.coroutines.withTimeout(10_000) { flow.first() } }

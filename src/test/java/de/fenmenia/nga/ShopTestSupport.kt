package de.fenmenia.nga

import androidx.startup.AppInitializer
import app.session.SessionRepository
import backend.BackendStandIn
import com.google.firebase.provider.FirebaseInitProvider
import com.ralnenix.ogkit.base.koin.KoinInitializer
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/**
 * Starts the backend stand-in, then the app's Koin graph from the manifest (its startup
 * initializer) with the environment and session lines of the not yet built
 * FenmeniaKoinModuleContributor; the splash's hand-over of the launch URI (none) follows. The
 * other startup initializers (tracking's) are left out: their graph lines are not built yet either.
 */
fun startShop() {
    BackendStandIn.start()
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "de.fenmenia.firebaseinitprovider")
    AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(KoinInitializer::class.java)
    loadKoinModules(fenmeniaEnvironmentLines)
    koinGet<SessionRepository>().updateUri(null)
}

inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

/** Like [awaitTrue] (for at most 10 s), but the main looper's clock moves on between tries (debounces and delays run). */
fun awaitTicking(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

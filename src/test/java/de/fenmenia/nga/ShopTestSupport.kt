package de.fenmenia.nga

import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import de.fenmenia.R
import org.koin.core.context.loadKoinModules
import org.koin.dsl.bind
import org.koin.dsl.module
import app.session.SessionRepository
import backend.BackendStandIn
import org.koin.core.context.GlobalContext

/**
 * Starts the backend stand-in, then the app as Android does (AndroidStart: the manifest's Koin
 * contributors and initializers, the app graph's built lines); the splash's hand-over of the
 * launch URI (none) follows.
 */
fun startShop() {
    BackendStandIn.start()
    AndroidStart.start()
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

/**
 * koin-compose keeps the first Koin it reads (its composition locals' lazy defaults) for the whole
 * JVM; each test starts a new Koin (a new app process on Android): point them at the current one.
 */
fun forgetComposeKoin() {
    val holders = listOf<Any>(org.koin.compose.LocalKoinApplication, org.koin.compose.LocalKoinScope).map { local ->
        androidx.compose.runtime.CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(local)
    }
    val fresh = listOf(lazy { GlobalContext.get() }, lazy { GlobalContext.get().scopeRegistry.rootScope })
    holders.zip(fresh).forEach { (holder, value) ->
        holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, value)
    }
}

/** The web view shown in [view]'s tree, if any. */
fun findWebView(view: android.view.View): com.ralnenix.ogkit.web.webview.OGKitWebView? = view as? com.ralnenix.ogkit.web.webview.OGKitWebView
    ?: (view as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { findWebView(group.getChildAt(it)) } }

/** A request of a page's web view for [url] in its main frame: a link the customer taps. */
fun link(url: String) = object : android.webkit.WebResourceRequest {
    override fun getUrl(): android.net.Uri = android.net.Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}

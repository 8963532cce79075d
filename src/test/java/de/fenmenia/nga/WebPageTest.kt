/*
 * Robolectric tests of the shop's web page. The first test builds the page's view model and web
 * view by hand from the graph that AndroidStart.start sets up. It turns the main looper until the
 * web view has loaded a URL and checks that URL, its Referer header and its user agent. It then
 * reports an HTTP error for the page and checks the fallback and the loading state. The second
 * test launches the whole activity and watches the top bar through Compose semantics while the URL
 * navigator opens search pages.
 */
package de.fenmenia.nga

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.webkit.WebResourceResponse
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ActivityScenario
import app.session.SessionRepository
import app.useragent.UserAgentProvider
import app.webfragment.MainWebView
import cache.CacheResult
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.tracking.api.TrackingService
import com.ralnenix.ogkit.ui.loading.swipetorefresh.ReluctantSwipeToRefreshLayout
import com.ralnenix.ogkit.web.WebFeatureConfiguration
import com.ralnenix.ogkit.web.webview.OGKitWebView
import com.ralnenix.ogkit.web.webview.WebViewFactory
import com.ralnenix.ogkit.web.webview.WebViewSslErrorHandler
import environment.EnvironmentRepository
import environment.EnvironmentsProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.flowOf
import loading.LoadingState
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import web.ItemList
import web.ToolbarLogoResolver

/** J12: the web page loads the environment's start URL after the session call, with the Referer; an error falls back; the top bar shows the shop's logo or the page's title. */
@RunWith(RobolectricTestRunner::class)
class WebPageTest {
    /**
     * An empty compose rule launches no activity itself. It attaches to the one the test launches
     * through ActivityScenario.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() = stopApp()

    @Test
    fun j12_startUrlLoadsAfterTheSessionWithReferer_andAnErrorLoadsTheFallback() {
        val app = AndroidStart.start()
        // FenmeniaKoinModuleContributor (not built yet) defines the environment list; its definition is used here.
        loadKoinModules(module { single<EnvironmentsProvider>(definition = EnvironmentsProviderDefinition) })
        val koin = GlobalContext.get()
        val environments = koin.get<EnvironmentRepository>()
        val session = koin.get<SessionRepository>()
        session.updateUri(null)
        // The view model gets the environment and session repositories that Koin hands out.
        // Tracking, navigation and configuration are fresh instances: an empty item list, a
        // default WebFeatureConfiguration and a navigator built with an empty list.
        val viewModel = MainWebView(
            environments, UserAgentProvider(app), session, TrackingService(), ToolbarLogoResolver(environments),
            ItemList(emptyList()), flowOf(WebFeatureConfiguration()), UrlNavigator(environments, emptyList()),
            WebViewSslErrorHandler(), TabInvalidator(MainScope()),
        )
        // A hand-made lifecycle owner that is set straight to RESUMED, so anything the factory
        // ties to this owner's lifecycle sees a resumed owner without any activity lifecycle
        // behind it.
        val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this)
            override val lifecycle: Lifecycle get() = registry
        }
        owner.registry.currentState = Lifecycle.State.RESUMED
        val startUrl = environments.getEnvironment().baseUrl
        // The factory writes the web view it creates into this state, and that is how the test
        // gets hold of it later.
        val webViewState = mutableStateOf<OGKitWebView?>(null)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The factory is invoked with the activity as its context. The second URL passed here is
        // the one the test later expects as the Referer header.
        WebViewFactory(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, viewModel, WebViewSslErrorHandler(),
            owner, startUrl, "https://www.example.com/", {}, mutableStateOf(0), mutableStateOf<Bundle?>(null),
            webViewState, mutableStateOf<ReluctantSwipeToRefreshLayout?>(null),
        ).invoke(activity)
        val webView = webViewState.value!!
        val shadow = shadowOf(webView)
        // The start URL loads asynchronously. The loop runs at most 200 rounds of idling the main
        // looper and sleeping 25 ms, about five seconds in all, and the assertions run afterwards
        // even if nothing has loaded.
        for (i in 0 until 200) {
            if (shadow.lastLoadedUrl != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }

        assertTrue(startUrl.startsWith("https://"))
        assertEquals(startUrl, shadow.lastLoadedUrl)
        assertEquals("https://www.example.com/", shadow.lastAdditionalHttpHeaders["Referer"])
        // The web view's settings carry the same user agent string that the view model exposes.
        assertEquals(viewModel.userAgent, webView.settings.userAgentString)

        // The page's main frame fails: the error state shows and the fallback (no rule: a blank page) loads.
        webView.webViewClient.onReceivedHttpError(
            webView, link(startUrl), WebResourceResponse("text/html", "utf-8", 500, "Server Error", emptyMap(), null),
        )

        assertEquals("about:blank", shadow.lastLoadedUrl)
        // The view model's loading state must end as Finished with a CacheResult.Error inside it.
        val state = viewModel.loadingState.value
        assertTrue(state is LoadingState.Finished && state.value is CacheResult.Error)
    }

    /** J12: the shop's own page shows the logo in its top bar; a search page shows its term. */
    @Test
    fun j12_theShopsPageShowsTheLogo_aSearchPageItsTerm() {
        // Unlike the first test, this one lets the real activity build the page from its own
        // graph.
        startShop()
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Fenmenia")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("toolbar_logo").assertDoesNotExist()

        // The search term comes from the qu parameter: for qu=Kleid, the test waits until a node
        // shows Kleid.
        koinGet<UrlNavigator>().navigateTo(koinGet<EnvironmentRepository>().getEnvironment().baseUrl + "search/?searchmode=m&qu=Kleid")
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Kleid")).fetchSemanticsNodes().isNotEmpty() }
        // An encoded "&" is part of the term.
        koinGet<UrlNavigator>().navigateTo(koinGet<EnvironmentRepository>().getEnvironment().baseUrl + "search/?searchmode=m&qu=Rock+%26+Bluse")
        // Rock+%26+Bluse decodes to "Rock & Bluse": each plus sign becomes a space and %26 becomes
        // an ampersand.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Rock & Bluse")).fetchSemanticsNodes().isNotEmpty() }
        // The scenario is closed inside the test, so the activity has ended before tearDown calls
        // stopApp.
        scenario.close()
    }
}

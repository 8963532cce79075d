package com.ralnenix.ogkit.checkout

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ActivityScenario
import app.configuration.ConfigurationRepository
import backend.BackendStandIn
import checkout2.CheckoutFragment
import checkout2.CheckoutWebArgs
import checkout2.CheckoutWebViewModel
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.testing.FakeReviewManager
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlNavigator
import com.ralnenix.ogkit.web.webview.OGKitWebView
import de.fenmenia.R
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.LaunchTest
import de.fenmenia.nga.RecordingTracker
import de.fenmenia.nga.awaitTicking
import de.fenmenia.nga.firstOf
import de.fenmenia.nga.link
import de.fenmenia.nga.loadLaunchGraph
import environment.EnvironmentRepository
import kotlinx.coroutines.flow.filterNotNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** Starts the app with the shipped checkout configuration (and [features]) and the Play review stand-in; returns the shop's base URL. */
internal fun startCheckoutApp(features: Map<String, String> = emptyMap()): Pair<String, RecordingTracker> {
    BackendStandIn.start()
    val tracker = loadLaunchGraph(features)
    val koin = GlobalContext.get()
    // The real ReviewManager needs the Play Store.
    loadKoinModules(module { single<ReviewManager> { FakeReviewManager(get()) } })
    firstOf(koin.get<ConfigurationRepository>().getSetting("checkout", CheckoutFeatureConfig.serializer()).filterNotNull())
    return koin.get<EnvironmentRepository>().getEnvironment().baseUrl to tracker
}

/** The checkout intent the cart's checkout URL leads to, as the main screen starts it. */
internal fun checkoutIntentFor(url: String): Intent {
    lateinit var intent: Intent
    // The handlers read the configuration on the app's background scope: wait until it reached the checkout's.
    val navigator = GlobalContext.get().get<UrlNavigator>()
    val deadline = System.currentTimeMillis() + 10_000
    while ((navigator.resolveHandler(url) as? Navigation.JetpackNavigation)?.id != R.id.checkout && System.currentTimeMillis() < deadline) Thread.sleep(20)
    ActivityScenario.launch(FenmeniaActivity::class.java).use { scenario ->
        scenario.onActivity { activity ->
            GlobalContext.get().get<UrlNavigator>().navigateTo(url)
            ShadowLooper.idleMainLooper()
            intent = shadowOf(activity).nextStartedActivity
        }
    }
    return intent
}

internal val CheckoutActivity.navHost get() = supportFragmentManager.findFragmentById(R.id.checkout_navHost) as NavHostFragment

/** The web view model of the checkout page in front. */
internal val CheckoutActivity.page: CheckoutWebViewModel
    get() {
        val fragment = navHost.childFragmentManager.primaryNavigationFragment as CheckoutFragment
        return (CheckoutFragment::class.java.getDeclaredField("viewModel\$delegate").apply { isAccessible = true }.get(fragment) as Lazy<*>).value as CheckoutWebViewModel
    }

/** A link tapped on the checkout page in front. */
internal fun CheckoutActivity.tap(url: String) {
    assertTrue(page.shouldOverrideUrl(OGKitWebView(this), link(url)))
    ShadowLooper.idleMainLooper()
}

/**
 * Goes through the checkout opened by [intent] to its success page and on to the shop, which closes
 * it back to the base URL; the main screen (started by the caller) is behind it. The checkout
 * stays until [until] holds: its completion steps run while it closes.
 */
internal fun completeCheckout(intent: Intent, base: String, until: () -> Boolean) {
    ActivityScenario.launch<CheckoutActivity>(intent).use { scenario ->
        scenario.onActivity { activity ->
            ShadowLooper.idleMainLooper()
            activity.tap("${base}checkout/success")
            activity.tap(base)
            assertTrue(activity.isFinishing)
            val back = GlobalContext.get().get<UrlNavigator>().navigationEvents.replayCache.last().value
            assertEquals(base, (back as Navigation.Reset).startDestination.url)
        }
        awaitTicking(until)
    }
}

/** J20: a checkout URL opens the checkout on that page; the router pushes pages, opens custom tabs; back pops, then asks to quit. */
@RunWith(RobolectricTestRunner::class)
class J20CheckoutTest : LaunchTest() {

    @Test
    fun j20_checkoutUrlOpensTheCheckoutWhoseRouterAndBackAct() {
        val (base, tracker) = startCheckoutApp()
        val intent = checkoutIntentFor("${base}checkout/address")
        assertEquals(CheckoutActivity::class.java.name, intent.component?.className)
        assertEquals(Uri.parse("${base}checkout/address"), CheckoutWebArgs.fromBundle(intent.extras!!).url)

        ActivityScenario.launch<CheckoutActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                ShadowLooper.idleMainLooper()
                val nav = activity.navHost.navController
                assertEquals(Uri.parse("${base}checkout/address"), CheckoutWebArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).url)

                // The next checkout page is pushed; a payment provider opens in a custom tab.
                activity.tap("${base}checkout/payment")
                assertEquals(Uri.parse("${base}checkout/payment"), CheckoutWebArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).url)
                activity.tap("https://pay.example/card")
                val tab = shadowOf(activity).nextStartedActivity
                assertEquals(Intent.ACTION_VIEW, tab.action)
                assertEquals(Uri.parse("https://pay.example/card"), tab.data)

                // Back pops the page; on the first page it asks to quit: "stay" keeps the checkout, "leave" closes it.
                activity.onBackPressedDispatcher.onBackPressed()
                ShadowLooper.idleMainLooper()
                assertEquals(Uri.parse("${base}checkout/address"), CheckoutWebArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).url)
                activity.onBackPressedDispatcher.onBackPressed()
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
                ShadowLooper.idleMainLooper()
                assertFalse(activity.isFinishing)
                activity.onBackPressedDispatcher.onBackPressed()
                (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
                ShadowLooper.idleMainLooper()
                assertTrue(activity.isFinishing)
            }
        }
        assertTrue(tracker.events.any { it.name == "open_custom_tab" && it.params["host"] == "pay.example" })
    }
}

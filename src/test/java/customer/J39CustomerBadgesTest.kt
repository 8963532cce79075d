package customer

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.bottomnavigation.BottomNavigationController
import app.customer.CustomerCounts
import app.state.LoginState
import backend.BackendStandIn
import backend.CustomerState
import de.fenmenia.R
import de.fenmenia.nga.AndroidStart
import de.fenmenia.nga.FenmeniaActivity
import de.fenmenia.nga.awaitTicking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** J39: the badges and the login state follow the backend while the app is in the foreground. */
@RunWith(RobolectricTestRunner::class)
class J39CustomerBadgesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @After
    fun tearDown() {
        stopKoin()
        CustomerState.reset()
    }

    /** Runs the main looper until [flow] has [expected] (the polling runs on other threads). */
    private fun <T> awaitValue(flow: Flow<T>, expected: T) {
        val deadline = System.currentTimeMillis() + 10_000
        var last: T? = null
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            last = runBlocking { withTimeoutOrNull(50) { flow.first { it == expected } } }
            if (last != null) return
        }
        assertEquals(expected, runBlocking { withTimeoutOrNull(50) { flow.first() } })
    }

    @Test
    fun j39_foregroundPollsBadgesAndLoginState_backgroundStopsAndReturnRefreshes() {
        BackendStandIn.start()
        CustomerState.apply { loggedIn = true; cartCount = 3; wishlistCount = 5 }
        val app = AndroidStart.start()
        // The device is online (Robolectric's network has no capabilities of its own).
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        })
        val repository = GlobalContext.get().get<app.customer.CustomerRepository>()
        val scenario = ActivityScenario.launch(FenmeniaActivity::class.java)

        awaitValue(repository.counts, CustomerCounts(3, 5))
        awaitValue(repository.loginState, LoginState.LoggedIn("Erika"))
        compose.onNodeWithText("3").assertExists()
        compose.onNodeWithText("5").assertExists()
        // The cart tab is shown (built anew from any earlier invalidation), then the shop again.
        compose.onNodeWithText("Cart").performClick()
        compose.onNodeWithText("Shop").performClick()

        // In the background nothing is polled; on return the customer is fetched at once.
        scenario.moveToState(Lifecycle.State.CREATED)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(1000) // calls still in flight land
        CustomerState.loggedIn = false
        val customerRequests = { BackendStandIn.requests.filter { "app-api/customer/" in it.path } }
        val before = customerRequests().size
        Thread.sleep(1500)
        assertEquals(customerRequests().joinToString { "${it.method} ${it.path}" }, before, customerRequests().size)
        scenario.moveToState(Lifecycle.State.RESUMED)
        awaitValue(repository.loginState, LoginState.LoggedOut)
        awaitValue(repository.counts, CustomerCounts(0, 0))
        compose.onNodeWithText("3").assertDoesNotExist()
        // The changed cart count invalidates the cart tab: it is built anew when shown next.
        awaitTicking { R.id.cart in GlobalContext.get().get<BottomNavigationController>().invalidatedTabIds }
    }
}

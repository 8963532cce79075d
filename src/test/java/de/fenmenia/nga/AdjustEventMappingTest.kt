/*
 * Feeds web JSON events to AdjustTracker and reads what it does from Timber log lines starting
 * with "EventType", which a planted tree records. A confirmation page with "nc" set to "1" yields
 * a first-purchase event without revenue. That event is followed by a purchase event carrying
 * product ids, prices, transaction and customer ids and revenue, while an unknown page type logs
 * nothing. The second test checks that revenue multiplies each price by its own product's
 * quantity.
 */
package de.fenmenia.nga

import android.webkit.CookieManager
import app.tracking.AdjustTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import timber.log.Timber

/** J36 (Adjust): the web's JSON events become Adjust event types with partner parameters and revenue. */
@RunWith(RobolectricTestRunner::class)
class AdjustEventMappingTest {
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // Only event lines are kept, so other logging by the tracker can't shift the indexes
            // the tests read.
            if (message.startsWith("EventType")) logged += message
        }
    }
    private val environments = InMemoryEnvironments()
    private val tracker = AdjustTracker(environments).apply { isEnabled = true }

    @Before
    fun plant() {
        Timber.plant(tree)
        CookieManager.getInstance().setCookie(environments.getEnvironment().baseUrl, "UID=u-42")
    }

    @After
    fun uproot() {
        Timber.uproot(tree)
    }

    @Test
    fun newCustomerConfirmationIsFirstPurchaseThenPurchaseWithRevenue() {
        tracker.trackEventJson(
            """{"pageType":"confirmation","nc":"1","currency":"EUR","transactionId":"T1","uid":"c-7",
               "products":[{"itemNumber":"A1","quantity":2,"price":"10,00"},{"itemNumber":"B2","price":"2.5"}]}""",
        )
        tracker.trackEventJson("""{"pageType":"unknown_page"}""")

        // Two lines: the confirmation produces both events, unknown_page produces none.
        assertEquals(2, logged.size)
        assertTrue(logged[0].startsWith("EventType 9(") && "setRevenue" !in logged[0])
        val purchase = logged[1]
        assertTrue(purchase, purchase.startsWith("EventType 8("))
        for (part in listOf("\"bp_productID\":\"[\\\"A1\\\",\\\"B2\\\"]\"", "\"bp_productPrice\":\"[10.0,2.5]\"",
            "\"transaction_id\":\"T1\"", "\"customer_id\":\"c-7\"", "\"bp_content_type\":\"product\"", "\"setRevenue\":\"22.5 EUR\"")) {
            assertTrue("$part in $purchase", part in purchase)
        }
    }

    @Test
    fun revenuePairsEachPriceWithItsOwnProductsQuantity() {
        tracker.trackEventJson(
            """{"pageType":"confirmation","nc":"0","currency":"EUR","transactionId":"T2",
               "products":[{"itemNumber":"A1","price":"10,00"},{"itemNumber":"B2","quantity":2,"price":"2.5"}]}""",
        )
        // Here the quantity sits on B2: 10.0 × 1 + 2.5 × 2 = 15.0; pairing prices with the wrong
        // product's quantity would give 22.5 instead.
        assertTrue(logged.last(), "\"setRevenue\":\"15.0 EUR\"" in logged.last())
    }
}

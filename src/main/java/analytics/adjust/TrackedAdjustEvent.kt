package analytics.adjust

import com.adjust.sdk.AdjustEvent
import java.util.LinkedHashMap

/**
 * Subclass AdjustEvent and keep track of the values set on it
 */
class TrackedAdjustEvent(val eventToken: String) : AdjustEvent(eventToken) {
    /**
     * Collect interesting set events and their inputs
     */
    val eventLog = LinkedHashMap<String, String?>()

    /**
     * Collect added partner parameters
     */
    val partnerParams = LinkedHashMap<String, String?>()

    fun trackOrderId(orderId: String?) {
        super.setOrderId(orderId)
        // Logged only after the SDK accepts the value, so a throwing call records nothing. A null
        // order ID is logged too.
        eventLog["setOrderId"] = orderId
    }

    override fun addPartnerParameter(key: String, value: String?) {
        super.addPartnerParameter(key, value)
        // A repeated key overwrites its earlier value but keeps its first position.
        partnerParams[key] = value
    }

    override fun setRevenue(amount: Double, currency: String) {
        super.setRevenue(amount, currency)
        // Stored as one string, e.g. 9.99 and "EUR" become "9.99 EUR".
        eventLog["setRevenue"] = "$amount $currency"
    }
}

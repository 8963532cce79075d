/*
 * Models each outgoing tracking event as a fixed name plus a string attribute map. The mapper
 * builds these events, the data source sends the name as the path and the map as the body, and the
 * tracker forwards both to a second tracker. Subclasses differ only in how they build the map, and
 * several merge fixed keys with caller-supplied ones.
 */
package app.tracking.landmark

abstract class AnalyticsEvent(val name: String) {
    /**
     * Used in log output: it prints the name followed by the map, e.g. "page {name=app_inbox,
     * category=myaccount}".
     */
    override fun toString(): String = "$name ${getAttributes()}"
    abstract fun getAttributes(): Map<String, String>

    sealed class UserInterfaceEvent(private val attributes: Map<String, String>) : AnalyticsEvent("userinterface") {
        override fun getAttributes(): Map<String, String> = attributes

        // Map + gives the right side precedence, so an additional "click" key would replace the
        // target.
        class UserInterfaceClickEvent(target: String, additionalAttributes: Map<String, String> = mapOf()) : UserInterfaceEvent(mapOf("click" to target) + additionalAttributes)
    }

    sealed class ActionEvent(private val attributes: Map<String, String>) : AnalyticsEvent("action") {
        override fun getAttributes(): Map<String, String> = attributes
        class ViewAction(view: String, additionalAttributes: Map<String, String> = mapOf()) : ActionEvent(mapOf("view" to view) + additionalAttributes)
        class DeviceLocaleAction(deviceLocale: String) : ActionEvent(mapOf("devicelocale" to deviceLocale))
        class InAppMessageLayerAction(attributes: Map<String, String>) : ActionEvent(mapOf("layer_view" to "app_inAppMessage") + attributes)
        object TouchAction : ActionEvent(mapOf("cursor" to "touch"))
    }

    class PageEvent(name: String) : AnalyticsEvent("page") {
        private val attributes = mapOf("name" to name, "category" to "myaccount")
        override fun getAttributes(): Map<String, String> = attributes
    }

    class NamedEvent(name: String, private val attributes: Map<String, String>) : AnalyticsEvent(name) {
        override fun getAttributes(): Map<String, String> = attributes
    }

    class AdjustEvent2(private val attributes: Map<String, String>) : AnalyticsEvent("adjust") {
        override fun getAttributes(): Map<String, String> = attributes
    }
}

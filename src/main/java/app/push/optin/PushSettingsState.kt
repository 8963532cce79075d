/*
 * Flags for the delivery status row and system permission request, both false by default.
 */
package app.push.optin

data class State(
    val showDeliveryStatus: Boolean = false,
    val showSystemPermissionRequest: Boolean = false,
)

/*
 * Header, body and button text, each held as a FallbackStringResource.
 */
package appupdate

data class State(
    val headerText: FallbackStringResource,
    val bodyText: FallbackStringResource,
    val buttonText: FallbackStringResource,
)

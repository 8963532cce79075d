/*
 * Opt-in snapshot; a null hasOptedIn means no choice has been saved yet.
 */
package push.optin

import java.time.Instant

data class EvnoNoState(
    val hasOptedIn: Boolean?,
    val lastChangeTimeStamp: Instant?,
    val lastChangeBundleVersion: Long?,
    val systemOptIn: Boolean,
    val combinedOptInState: Boolean
)

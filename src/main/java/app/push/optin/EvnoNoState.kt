/*
 * Holds the toggle value, the permission dialog flag and the push id, which has no default and
 * must be supplied.
 */
package app.push.optin

data class EvnoNoState(
  val evnoNoState: Boolean = false,
  val showSystemPermissionDialog: Boolean = false,
  val pushId: String,
)

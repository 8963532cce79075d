/*
 * Actions the push opt-in screen sends to its view model; only the toggle change carries data.
 */
package app.push.optin

sealed interface EvnoNoAction {
  data class ChangeEvnoNoState(val newState: Boolean) : EvnoNoAction
  object DismissSystemPermissionDialog : EvnoNoAction
  object DismissEvnoNoDialog : EvnoNoAction
  object RequestSystemPermission: EvnoNoAction
}

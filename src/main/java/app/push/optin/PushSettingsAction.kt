/*
 * Actions for push settings: an idle action, or an update carrying the new opt-in value.
 */
package app.push.optin

sealed interface PushSettingsAction {
    object IdleAction : PushSettingsAction
    data class UpdatePush(val optedIn: Boolean) : PushSettingsAction
}

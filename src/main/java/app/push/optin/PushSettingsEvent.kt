/*
 * Push settings events; DefaultEvent is the only case defined.
 */
package app.push.optin

sealed interface PushSettingsEvent {
    object DefaultEvent : PushSettingsEvent
}

/*
 * Login status, where Unknown is distinct from LoggedOut and LoggedIn may lack a first name.
 */
package app.state

sealed class LoginState {
    object Unknown : LoginState()

    object LoggedOut : LoginState()

    data class LoggedIn(val firstName: String? = null) : LoginState()
}

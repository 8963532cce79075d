package customer

import app.state.LoginState

context(loginState: LoginState)
/**
 * Completes at once; the login state is required only to call it.
 */
private suspend fun BadgesSecondContinuation(
    continuationValue: Unit
) {
    // Both values are ignored.
}

package customer

import environment.Environment

context(environment: Environment)
/**
 * Empty body, so the call returns at once with no effect.
 */
private suspend fun LoginStateFirstContinuation(
    continuationValue: Int
) {
    // Both values are ignored.
}

package customer

import environment.Environment

/**
 * Empty body, so the call never suspends and has no effect.
 */
context(environment: Environment)
private suspend fun BadgesFirstContinuation(
    continuationValue: Long
) {
    // Both values are ignored.
}

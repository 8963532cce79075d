package customer

/**
 * A Long must be in context to call this, and the body is empty.
 */
context(value: Long)
private suspend fun LoginStateSecondContinuation(continuationValue: Unit) {
    // Both values are ignored.
}

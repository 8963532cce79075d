/*
 * Wraps a value that take returns once, then returns null on every later call.
 */
package app.dump

class OneTimeValue<T>(val value: T) {
    private var consumed = false

    fun take(): T? {
        if (consumed) return null
        consumed = true
        return value
    }
}

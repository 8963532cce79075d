package app.session

/**
 * Provides the current session identifier.
 */
interface SessionIdProvider {
    /**
     * Returns the current session identifier.
     */
    fun sessionId(): String?
}

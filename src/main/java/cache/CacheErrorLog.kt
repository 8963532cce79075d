package cache

import app.logging.AppLogger

/**
 * Extension function that logs a network error with an optional additional message.
 *
 * The message has the format "[error description]" or "[error description]: [additional message]"
 * if a message is provided, and is logged together with the throwable from the error (if any).
 *
 * @param message Optional additional context information about the error
 */
fun NetworkError.logError(message: String?) {
    // A null message gives describe() alone; the message "timeout" gives describe() followed by ":
    // timeout".
    AppLogger.e(
        this.throwable,
        if (message == null) this.describe() else this.describe() + ": $message"
    )
}

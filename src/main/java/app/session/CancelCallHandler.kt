package app.session

import okhttp3.Call

/**
 * Cancels the given [call] on continuation cancellation.
 */
class CancelCallHandler(
    private val call: Call
) : (Throwable?) -> Unit {
    /**
     * Runs only on cancellation. The cause is ignored.
     */
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}

/*
 * Wraps a no-argument lambda in a function object that just runs it.
 */
package app.push.optin

class CallbackAction(
    private val callback: () -> Unit
): () -> Unit {
    override fun invoke() {
        callback()
    }
}

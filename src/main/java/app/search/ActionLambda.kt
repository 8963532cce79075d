/*
 * Wraps a no-argument callback so it can be passed as a function object.
 */
package app.search

private class ActionLambda(private val onAction: () -> Unit) : () -> Unit {
    override fun invoke() = onAction()
}

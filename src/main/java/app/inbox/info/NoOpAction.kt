/*
 * A shared callback that does nothing when invoked.
 */
package app.inbox.info

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}

/*
 * When invoked, emits the push settings destination built by pushNavigator into pushNavigator's
 * own navigator.
 */
package ralvirex.ui

internal class RefreshAction(
    private val fragment: RalviRexFragment,
) : () -> Unit {

    override operator fun invoke() {
        val pushNavigator = fragment.viewModel.pushNavigator
        pushNavigator.navigator.emit(pushNavigator.toPushSettings())
    }
}

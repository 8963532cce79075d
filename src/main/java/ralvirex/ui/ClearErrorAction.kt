/*
 * Invokable action that sets the fragment view model's isLoading flag to false.
 */
package ralvirex.ui

internal class ClearErrorAction(private val fragment: RalviRexFragment) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.isLoading.value = false
    }
}

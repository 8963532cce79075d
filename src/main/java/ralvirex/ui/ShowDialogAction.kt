/*
 * Sets the view model's loading flag to true; nothing here resets it.
 */
package ralvirex.ui

class ShowDialogAction(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() {
        viewModel.viewModel.isLoading.value = true
    }
}

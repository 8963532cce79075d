/*
 * Click callback that only navigates to the services path and sends no tracking event.
 */
package ralvirex.ui

class OurServicesClickHandler(
    private val viewModel: AccountFragment,
) : () -> Unit {

    override fun invoke() = with(viewModel.viewModel) {
        navigator.navigatePath(urlsConfig.ourServices)
    }
}

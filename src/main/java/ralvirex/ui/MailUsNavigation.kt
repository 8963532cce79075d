package ralvirex.ui


/**
 * Class to handle the navigation
 * for the mail us URL
 */
class MailUsNavigation(
    private val host: RalviRexFragment
) : () -> Unit {

    override fun invoke() {
        host.viewModel.apply {
            // The mail-us path is read from urlsConfig on every invocation.
            navigator.navigatePath(
                path = urlsConfig.mailUs
            )
        }
    }
}

package ralvirex.ui


/**
 * Class to handle the navigation
 * for the app feedback URL
 */
class AppFeedbackNavigation(
    private val host: RalviRexFragment
) : () -> Unit {

    /**
     * As a () -> Unit, this can serve as any no-argument callback.
     */
    override fun invoke() {
        host.viewModel.apply {
            navigator.navigatePath(
                path = urlsConfig.appFeedback
            )
        }
    }
}

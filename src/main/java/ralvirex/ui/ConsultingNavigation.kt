package ralvirex.ui


/**
 * Class to handle the navigation
 * for the consulting URL
 */
class ConsultingNavigation(
    private val host: RalviRexFragment
) : () -> Unit {

    /**
     * Reads the host's view model on each call, not at construction.
     */
    override fun invoke() {
        host.viewModel.apply {
            navigator.navigatePath(
                path = urlsConfig.consulting
            )
        }
    }
}

package checkout

/**
 * Coordinator which executes the checkout steps in the order of their priority until one of them requests to stop.
 */
class CheckoutCompletedCoordinator(
    val steps: List<CheckoutStep>
) {

    suspend operator fun invoke() = onCheckoutComplete()

    suspend fun onCheckoutComplete() {
        // Sorting is stable, so steps with equal priority keep their list order; an empty list
        // does nothing.
        steps.sortedWith(PriorityComparator()).forEach {
            // The first step returning true ends the run, and later steps never execute.
            if (it.execute()) {
                return
            }
        }
    }

}

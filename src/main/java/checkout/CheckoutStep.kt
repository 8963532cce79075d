package checkout

/**
 * Sequenced step that can be executed upon checkout.
 */
interface CheckoutStep {

    /**
     * The priority of this step. Steps are sorted by their priority, steps with lower values are executed first.
     */
    fun priority(): Int

    /**
     * Execute this step, return if execution should stop after this step.
     */
    suspend fun execute(): Boolean

    /**
     * Does nothing by default, so steps override it only when needed.
     */
    fun onCancelled() {}
}

/*
 * Binds a fixed index to a scroll callback as a no-argument function.
 */
package app.assortment

class ScrollToIndexAction(
    private val onScrollToIndex: (Int) -> Unit,
    private val index: Int
): () -> Unit {
    override fun invoke() {
        onScrollToIndex(index)
    }
}

package app.search

/**
 * Always invokes the callback with an empty string, never null.
 */
class ResetSearchLambda(private val onQueryReset: (query: String) -> Unit) : () -> Unit {
    override fun invoke() = onQueryReset("")
}

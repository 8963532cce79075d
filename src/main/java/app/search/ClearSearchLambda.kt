/*
 * Function object that, when invoked, reports a cleared query by passing null.
 */
package app.search

class ClearSearchLambda(private val onQueryChanged: (query: String?) -> Unit) : () -> Unit {
    override fun invoke() = onQueryChanged(null)
}

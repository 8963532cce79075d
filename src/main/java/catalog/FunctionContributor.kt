/*
 * Lets subclasses pass a priority and a lambda, which contribute runs with the catalog as its
 * receiver.
 */
package catalog

abstract class FunctionContributor(
    private val priority: Int,
    private val body: MutableElementCatalog.() -> Unit
) : CatalogContributor {
    
    final override fun priority(): Int = priority
    
    final override fun contribute(mutableElementCatalog: MutableElementCatalog) {
        mutableElementCatalog.body()
    }
}

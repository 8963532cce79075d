package catalog

/**
 * Contributes definitions to the [MutableElementCatalog]
 */
interface CatalogContributor {
    /**
     * The priority order of this CatalogContributor. Contributors are applied in ascending order
     */
    fun priority(): Int = 0
    
    /**
     * Called to build the catalog
     */
    fun contribute(catalog: MutableElementCatalog)
}

package catalog

import androidx.compose.runtime.Composable

class CatalogHost(val catalog: CatalogEmitter) {

    /**
     * A simple way to display an item from the catalog of this host- just provide the item
     * @param composableSpec the item to display
     * @param id if applicable, the data id that is associated with the data that this item will display
     */
    @Composable
    fun Content(composableSpec: CatalogItem, id: String? = null) {
        // This host is passed as the scope, so the catalog returns the definition that follows
        // this host's own definition for the same key.
        catalog.emit(this, composableSpec, id)
    }

    /**
     * listOfNotNull drops the null, leaving only the hash code, e.g. "CatalogHost(12345)".
     */
    override fun toString(): String =
        "${CatalogHost::class.simpleName}(${listOfNotNull(null, hashCode()).joinToString(", ")})"
}

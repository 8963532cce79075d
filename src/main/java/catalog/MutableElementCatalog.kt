package catalog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.logging.AppLogger

class MutableElementCatalog(
    contributions: ArrayList<CatalogContributor>
) : CatalogEmitter {
    
    /**
     * Registered emitters per key, in the order they were added
     */
    val entries = LinkedHashMap<Key, MutableList<ScopedEmitter<CatalogItem>>>()
    
    /**
     * CatalogItems not to be retrieved
     */
    val removed = LinkedHashSet<Key>()
    
    init {
        // sortedWith is stable, so contributors with equal priority keep their list order. Each
        // contributor runs once, here, and its definitions are appended in that order.
        contributions.sortedWith(PriorityComparator())
            .forEach {
                AppLogger.logger.debug("Catalog - $it contributing")
                it.contribute(this)
            }
    }

    /**
     * Finds the next item in the catalog after the provided scope. If the scope doesn't exist, will return the first.
     */
    /**
     * Adds the definition that draws items of class [T], for [id] only or for every id when null.
     * Contributors of higher priority contribute later, so their definition comes first; the host
     * a definition draws with leads to the next one.
     */
    inline fun <reified T : CatalogItem> register(id: String? = null, noinline emitter: @Composable CatalogHost.(T) -> Unit) {
        register(T::class.java, id, emitter)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : CatalogItem> register(cls: Class<T>, id: String?, emitter: @Composable CatalogHost.(T) -> Unit) {
        entries.getOrPut(Key(cls, id)) { mutableListOf() }
            .add(0, ScopedEmitter(CatalogHost(this), emitter) as ScopedEmitter<CatalogItem>)
    }

    @Suppress("UNCHECKED_CAST")
    private fun findNextDefinition(scope: CatalogHost, key: Key): ScopedEmitter<CatalogItem>? {
        val definitions = entries[key].orEmpty()
        if (definitions.isEmpty()) return null
        
        // CatalogHost does not override equals, so this matches the same host instance.
        val scopeIndex = definitions.indexOfFirst { it.scope == scope }
        
        // With definitions [A, B, C]: an unknown host gets A, A's host gets B, and C's host
        // throws.
        val item = when (scopeIndex) {
            -1 -> definitions.first() // Return first if not found
            // This also throws for a single definition retrieved through its own host.
            definitions.lastIndex -> {
                // There is no definition after the scope's own one
                throw IllegalStateException("Illegal circular definition for $key")
            }
            else -> {
                // Return the next element
                definitions[scopeIndex + 1]
            }
        }
        
        return item as? ScopedEmitter<CatalogItem>
    }
    
    /**
     * Emits a composable for the given item, looking it up first for the given id and then for all IDs
     */
    @Composable
    override fun emit(
        retrievingScope: CatalogHost,
        composableSpec: CatalogItem,
        id: String?
    ) {
        // First check if this item has been removed from the catalog
        if (removed.contains(Key(composableSpec::class.java, null))) {
            AppLogger.logger.debug("Catalog - not retrieving $composableSpec. It has been removed from the catalog for all IDs.")
            return
        }
        
        // When id is null this is the same key as the check above.
        if (removed.contains(Key(composableSpec::class.java, id))) {
            AppLogger.logger.debug("Catalog - not retrieving $composableSpec for ID $id. It has been removed from the catalog for this ID.")
            return
        }
        
        val itemId = Key(composableSpec::class.java, id)
        // The lookup is remembered per host and key, so entries changed after the first
        // composition are not seen here.
        val nextDefinition = remember(retrievingScope, itemId) {
            findNextDefinition(retrievingScope, itemId).let {
                AppLogger.logger.debug("Catalog - retrieved $composableSpec with ID $id in scope $retrievingScope")
                it
            }
        }
        if (nextDefinition != null) {
            nextDefinition.emit(composableSpec)
        } else {
            // Fall back to the definition for all IDs
            val elementKey = Key(composableSpec::class.java, null)
            // When id is null this repeats the same lookup and again finds nothing.
            val nextDefinition = remember(retrievingScope, elementKey) {
                findNextDefinition(retrievingScope, elementKey).let {
                    AppLogger.logger.debug("Catalog - retrieved $composableSpec with ID null in scope $retrievingScope")
                    it
                }
            }
            if (nextDefinition != null) {
                nextDefinition.emit(composableSpec)
            } else {
                // Final fallback - log warning
                AppLogger.logger.warn("Catalog - No definition found for $composableSpec with ID $id in scope $retrievingScope")
            }
        }
    }
    
    /**
     * A key for providing different values based on IDs
     */
    data class Key(val cls: Class<out CatalogItem>, val id: String?)
    
    /**
     * An emitter together with the host it emits in. Retrieving from that host yields the next definition
     * for the same key.
     */
    data class ScopedEmitter<T : CatalogItem>(
        val scope: CatalogHost,
        val emitter: @Composable (CatalogHost, T) -> Unit
    ) {
        @Composable
        fun emit(composableSpec: T) {
            // The emitter receives its own host, so items it retrieves through that host resolve
            // to the next definition.
            emitter(scope, composableSpec)
        }
    }
}

package catalog

import androidx.compose.runtime.Composable

/**
 * CatalogEmitter, CatalogHost
 *
 * A central catalog for the app describes sets of implementations of composable APIs. Depending on needed
 * variation, the app uses different implementations.
 */

/**
 * An emitter in a catalog choosing a composable to emit based on the type of CatalogItem presented.
 */
interface CatalogEmitter {
    /**
     * The host tells the implementation whose definition is asking, so it can pick the one that
     * follows.
     */
    @Composable
    fun emit(host: CatalogHost, item: CatalogItem, id: String?)
}

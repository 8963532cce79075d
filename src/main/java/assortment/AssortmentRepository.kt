/*
 * Contract for loading the assortment as a cache result, and for storing and reading the current
 * navigation entry, which may be null.
 */
package assortment

import cache.CacheResult
import com.ralnenix.ogkit.assortment.api.Assortment
import com.ralnenix.ogkit.assortment.api.NavigationEntry

interface AssortmentRepository {

    suspend fun loadAssortment(): CacheResult<Assortment>

    suspend fun updateNavigationEntry(navigationEntry: NavigationEntry)

    suspend fun getCurrentNavigationEntry(): NavigationEntry?
}

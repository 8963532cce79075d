/*
 * Suspends while the repository looks up the current navigation entry, which may be null.
 */
package app.assortment

import assortment.AssortmentRepository
import com.ralnenix.ogkit.assortment.api.NavigationEntry

class RestoreLastSelectedEntryCoroutine(private val assortmentRepository: AssortmentRepository) {

    suspend operator fun invoke(): NavigationEntry? = assortmentRepository.getCurrentNavigationEntry()
}

/*
 * Exposes cart and wishlist badge counts as separate shared flows of BadgesState.
 */
package app.state

import kotlinx.coroutines.flow.SharedFlow

interface BadgesRepository {

    fun load()

    fun cartCounts(): SharedFlow<BadgesState>

    fun wishlistCounts(): SharedFlow<BadgesState>

    fun clear()
}

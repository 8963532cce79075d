/*
 * Turns a flow of badges resources into a flow of badges states, copying only the cart and
 * wishlist counts.
 */
package customer

import app.state.BadgesState
import de.fenmenia.nga.customer.CustomerBadgesResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun Flow<CustomerBadgesResource>.toBadgesState(): Flow<BadgesState> = object : Flow<BadgesState> {
    override suspend fun collect(collector: FlowCollector<BadgesState>) {
        this@toBadgesState.collect(object : FlowCollector<CustomerBadgesResource> {
            override suspend fun emit(value: CustomerBadgesResource) {
                // This runs inside the source's emit, so the source suspends until downstream has
                // handled each state.
                collector.emit(BadgesState(value.cartItemCount, value.wishlistItemCount))
            }
        })
    }
}

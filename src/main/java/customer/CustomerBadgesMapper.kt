/*
 * Turns any network error into a badge resource with zero new items, discarding the error.
 */
package customer

import cache.NetworkError
import de.fenmenia.nga.customer.CustomerBadgesResource

private val customerBadgesNetworkErrorMapper: (NetworkError) -> CustomerBadgesResource =
    @Suppress("unused")
    { _ ->
        CustomerBadgesResource(newItemCount = 0)
    }

/*
 * Wraps a network error unchanged into an error cache result for the login resource flow.
 */
package customer

import cache.CacheResult
import cache.NetworkError
import de.fenmenia.nga.customer.CustomerLoginResource

private val customerLoginNetworkErrorMapper: (NetworkError) -> CacheResult<CustomerLoginResource?> =
    @Suppress("unused")
    { networkError ->
        CacheResult.Error(networkError)
    }

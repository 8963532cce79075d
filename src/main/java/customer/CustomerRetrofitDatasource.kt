/*
 * Fetches customer data and badge counts through the session's Retrofit customer API, each call
 * returning one nested field of the response; failures propagate to the caller.
 */
package customer

import app.session.SessionRepository
import de.fenmenia.nga.customer.CustomerBadgesResource
import de.fenmenia.nga.customer.CustomerLoginResource

class CustomerRetrofitDatasource(private val sessionRepository: SessionRepository) {

    suspend fun getBadgesResource(): CustomerBadgesResource = sessionRepository
        .getApi<CustomerApi>()
        .getFeeds()
        .badges

    suspend fun getCustomer(): CustomerLoginResource? = sessionRepository
        .getApi<CustomerApi>()
        .getCustomer()
        .customer
}

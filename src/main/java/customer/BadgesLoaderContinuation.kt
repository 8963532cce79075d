/*
 * Fetches the badge resource once from the repository's datasource and emits it unchanged to the
 * receiving collector; failures propagate.
 */
package customer

import de.fenmenia.nga.customer.CustomerBadgesResource
import kotlinx.coroutines.flow.FlowCollector

context(repository: CustomerRepository)
private suspend fun FlowCollector<CustomerBadgesResource>.BadgesLoaderContinuation() {
    val customerBadgesResource = repository.customerDatasource.getBadgesResource()
    emit(value = (customerBadgesResource))
}

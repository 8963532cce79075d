/*
 * Fetches the customer once and emits it wrapped in a success result; a null customer still counts
 * as success, and failures propagate.
 */
package customer

import cache.CacheResult
import de.fenmenia.nga.customer.CustomerLoginResource
import kotlinx.coroutines.flow.FlowCollector

context(repository: CustomerRepository)
private suspend fun FlowCollector<CacheResult<CustomerLoginResource?>>.LoginStateLoaderContinuation() {
    val customerLoginResource = repository.customerDatasource.getCustomer()
    emit(value = (CacheResult.Success(value = (customerLoginResource))))
}

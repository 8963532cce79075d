/*
 * Holds the last viewed products as a flow that replays its latest result. refresh loads the
 * products from the data source and builds each product's path and image URL from the current
 * feature config. deleteProduct first removes the product from the replayed list, then sends the
 * delete request, and puts the old list back if that request fails.
 */
package de.fenmenia.nga.lastviewedproducts.data

import cache.CacheResult
import cache.map
import de.fenmenia.nga.lastviewedproducts.LastViewedProductsFeatureConfig
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration.Companion.milliseconds

class LastViewedProductsRepository(
    private val dataSource: LastViewedProductsRetrofitDataSource,
    configChanges: StateFlow<LastViewedProductsFeatureConfig>,
) {
    private val featureConfig: StateFlow<LastViewedProductsFeatureConfig> = configChanges

    /**
     * replay = 1 lets new collectors, and the first() calls in deleteProduct, read the latest
     * result without waiting for a new emit.
     */
    val updates = MutableSharedFlow<CacheResult<List<LastViewedProduct>>>(replay = 1)

    suspend fun refresh() {
        updates.emit(dataSource.getLastViewedProducts().map {
            it.map {
                LastViewedProduct(
                    id = it.id,
                    name = it.name,
                    path = featureConfig.value.productPath + it.path,
                    priceLabel = if (it.isAvailable) ProductPrice.Price(it.price ?: "") else ProductPrice.Missing,
                    imageUrl = featureConfig.value.imageServer + "assets/460x644/" + it.imagePath,
                )
            }
        })
    }

    suspend fun deleteProduct(product: LastViewedProduct): CacheResult<Unit> {
        // With nothing emitted yet, first() would suspend, so the timeout yields null and the
        // delete goes ahead without touching the cache.
        val oldValue = withTimeoutOrNull(10.milliseconds) {
            updates.first()
        }
        // Remove the product from the cached list before the request completes
        var update: CacheResult<List<LastViewedProduct>>? = null
        if (oldValue != null) {
            // minus drops only the first element equal to product, so equals decides which entry
            // disappears.
            update = when (oldValue) {
                is CacheResult.Success -> CacheResult.Success(
                    oldValue.value.minus(product)
                )
                is CacheResult.Error -> CacheResult.Error(
                    oldValue.value
                )
            }
            if (update is CacheResult.Success) {
                updates.emit(CacheResult.Success(update.value))
            }
        }
        val response = dataSource.deleteLastViewedProduct(product.id.toString())
        // On failure restore the old list, unless the cache changed in the meantime
        if (response is CacheResult.Error && oldValue is CacheResult.Success) {
            val currentValue = withTimeoutOrNull(10.milliseconds) {
                updates.first()
            }
            // This check keeps a result that arrived during the request from being overwritten by
            // the stale list.
            if (currentValue == update)
                updates.emit(oldValue)
        }
        return response
    }
}

/*
 * Fetches the shop structure through an API obtained from the session repository and returns the
 * outcome as a cache result instead of throwing.
 */
package app.assortment2

import app.session.SessionRepository
import app.session.toApiError
import cache.CacheResult
import de.fenmenia.nga.assortment.ShopStructureResource

class AssortmentRetrofitDataSource(
    private val sessionRepository: SessionRepository
) {

    suspend fun getShopStructure(): CacheResult<ShopStructureResource> {
        return try {
            val api = sessionRepository.getApi(ShopStructureApi::class.java)
            CacheResult.Success(api.fetchShopStructure())
        } catch (t: Throwable) {
            CacheResult.Error(t.toApiError())
        }
    }
}

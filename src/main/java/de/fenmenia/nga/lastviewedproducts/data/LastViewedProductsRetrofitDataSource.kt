/*
 * Fetches and deletes last-viewed products over HTTP, turning every outcome into a CacheResult
 * instead of throwing. Each call asks the SessionRepository for an instance of the nested
 * LastViewedProductApi, invokes one endpoint and wraps the result as Success. Any Throwable is
 * converted with toApiError and returned as Error. The DTO mirrors the list endpoint's JSON, with
 * price and imagePath nullable.
 */
package de.fenmenia.nga.lastviewedproducts.data

import app.session.SessionRepository
import app.session.toApiError
import cache.CacheResult
import kotlinx.serialization.Serializable
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path

class LastViewedProductsRetrofitDataSource(
    private val sessionRepository: SessionRepository,
) {
    interface LastViewedProductApi {
        @GET("app-api/last-viewed-products/")
        @Headers("API-Version: 1.0")
        suspend fun getLastViewedProducts(): List<LastViewedProductDTO>
        /**
         * The styleId fills the path segment, and the call declares no response body, so success
         * carries Unit.
         */
        @DELETE("app-api/last-viewed-products/{styleId}/")
        @Headers("API-Version: 1.0")
        suspend fun deleteLastViewedProduct(@Path("styleId") styleId: String)
    }

    suspend fun getLastViewedProducts(): CacheResult<List<LastViewedProductDTO>> {
        return try {
            // The API is fetched from the session repository on each call rather than kept in a
            // field.
            val api = sessionRepository.getApi(LastViewedProductApi::class.java)
            val response = api.getLastViewedProducts()
            return CacheResult.Success(response)
        } catch (t: Throwable) {
            val apiError = t.toApiError()
            return CacheResult.Error(apiError)
        }
    }

    suspend fun deleteLastViewedProduct(styleId: String): CacheResult<Unit> {
        return try {
            val api = sessionRepository.getApi(LastViewedProductApi::class.java)
            val response = api.deleteLastViewedProduct(styleId)
            return CacheResult.Success(response)
        } catch (t: Throwable) {
            val apiError = t.toApiError()
            return CacheResult.Error(apiError)
        }
    }

    @Serializable
    data class LastViewedProductDTO(
        val id: Long,
        val name: String,
        val path: String,
        val price: String?,
        val isAvailable: Boolean,
        val imagePath: String?
    )
}

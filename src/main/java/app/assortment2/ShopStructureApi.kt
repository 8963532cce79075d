/*
 * Declares the Retrofit endpoint that fetches the shop structure, sending an API-Version 2.0
 * header.
 */
package app.assortment2

import de.fenmenia.nga.assortment.ShopStructureResource
import retrofit2.http.GET
import retrofit2.http.Headers

interface ShopStructureApi {

    @Headers("API-Version: 2.0")
    @GET("app-api/shop-structure/")
    suspend fun fetchShopStructure(): ShopStructureResource
}

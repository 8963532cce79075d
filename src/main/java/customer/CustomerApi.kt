package customer

import de.fenmenia.nga.customer.CustomerDataResource
import de.fenmenia.nga.customer.CustomerFeedsResource
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 * Retrofit interface; both endpoints send API-Version 1.0.
 */
internal interface CustomerApi {

    @GET("app-api/customer/")
    @Headers("API-Version: 1.0")
    suspend fun getCustomer(): CustomerDataResource

    /**
     * Customer Feeds is the Service in [Server/Api]
     * which is returns the available of items in the cart and wishlist
     */
    @GET("app-api/customer/feeds/")
    @Headers("API-Version: 1.0")
    suspend fun getFeeds(): CustomerFeedsResource
}

/*
 * Retrofit declaration of the dynamic configuration GET call. It sends the wanted key as a query
 * parameter and fixes the API-Version header at 1.0.
 */
package update

import de.fenmenia.nga.base.update.DynamicConfigurationResponse
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface DynamicConfigurationApi {
    @GET("app-api/configuration/dynamic/")
    @Headers("API-Version: 1.0")
    suspend fun getDynamicConfiguration(
        @Query("key") key: String,
    ): DynamicConfigurationResponse
}

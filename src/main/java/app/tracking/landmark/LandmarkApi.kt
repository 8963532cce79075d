/*
 * Retrofit endpoint that posts one landmark: the event name fills the path, and the attribute map
 * becomes the body, sent with a fixed API-Version header.
 */
package app.tracking.landmark

import de.fenmenia.nga.landmark.LandmarkResponseResource
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path

interface LandmarkApi {
    @Headers(value = ["API-Version: 1.0"])
    @POST("app-api/tracking/landmark/{name}/")
    suspend fun postLandmark(@Path("name") id: String, @Body body: Map<String, String>): LandmarkResponseResource
}

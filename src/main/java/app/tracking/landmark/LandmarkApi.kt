package app.tracking.landmark

import de.fenmenia.nga.landmark.LandmarkResponseResource
import en.a_2
import en.p_2
import retrofit2.http.Headers
import retrofit2.http.Path

interface LandmarkApi {
    /**
     * The event name fills the {name} path segment, and the attribute map is the payload.
     */
    @Headers(value = ["API-Version: 1.0"])
    @p_2("app-api/tracking/landmark/{name}/")
    suspend fun postLandmark(@Path("name") id: String, @a_2 body: Map<String, String>): LandmarkResponseResource
}

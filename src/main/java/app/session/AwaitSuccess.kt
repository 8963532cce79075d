package app.session

import okhttp3.Call
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.HttpException

/**
 * Awaits the response of this call (see [await]); a response that is not a success is closed and
 * thrown as an [HttpException], so [toApiError] maps it to its HTTP error.
 */
suspend fun Call.awaitSuccess(): Response {
    val response = await()
    if (!response.isSuccessful) {
        response.close()
        throw HttpException(retrofit2.Response.error<Any>(ByteArray(0).toResponseBody(null), response))
    }
    return response
}

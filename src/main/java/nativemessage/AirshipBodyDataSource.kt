/*
 * Downloads a Message Center message body with the session's OkHttp client and returns it as an
 * InputStream inside a CacheResult. When the shared Message Center user has both an id and a
 * password, the request gets a Basic Authorization header. Without them, it is sent with no such
 * header.
 */
package nativemessage

import cache.CacheResult
import com.urbanairship.messagecenter.Message
import com.urbanairship.messagecenter.MessageCenter
import java.io.InputStream
import java.nio.charset.StandardCharsets
import okhttp3.Request
import okio.ByteString.Companion.encode
import app.session.SessionRepository
import app.session.awaitCall
import app.session.toApiError

class AirshipBodyDataSource(
    private val sessionRepository: SessionRepository,
) {

    suspend fun downloadBody(message: Message): CacheResult<InputStream> {
        return try {
            val client = sessionRepository.getOkHttpClient()
            val authorizationHeader = getAuthorizationHeader()
            val request = Request.Builder().apply {
                authorizationHeader?.let {
                    header("Authorization", it)
                }
                url(message.messageBodyUrl)
            }.build()
            val response = awaitCall(client.newCall(request))
            // A missing body is thrown here, so it ends in the same Error branch as network
            // failures.
            val inputStream = response.body?.source()?.inputStream()
                ?: throw IllegalStateException("No body found")
            CacheResult.Success(inputStream)
        } catch (t: Throwable) {
            // Every throwable, the missing-body case included, is mapped through toApiError.
            CacheResult.Error(t.toApiError())
        }
    }

    private fun getAuthorizationHeader(): String? {
        val credentials = MessageCenter.shared().user
        return if (credentials.id != null && credentials.password != null) {
            // For id "u" and password "p" this gives "u:p", which encodes to "Basic dTpw".
            val cred = credentials.id!! + ":" + credentials.password!!
            val base64Cred = cred.encode(StandardCharsets.ISO_8859_1).base64()
            "Basic $base64Cred"
        } else {
            null
        }
    }
}

/*
 * Downloads the message body and then parses it, so parsing runs only after a successful download.
 * A failure in either step is caught as a CacheException, and its value is returned as a
 * CacheResult.Error.
 */
package nativemessage

import cache.CacheException
import cache.CacheResult
import cache.getOrThrow
import com.urbanairship.messagecenter.Message
import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageModel

class GetNativeMessageModelAction(
    private val repository: NativeMessageRepository,
    private val message: Message,
) {

    suspend operator fun invoke(): CacheResult<NativeMessageModel> {
        return try {
            val inputStream = repository.airshipBodyDataSource.downloadBody(message).getOrThrow()
            CacheResult.Success(repository.nativeMessageParser.parse(inputStream).getOrThrow())
        } catch (cacheE: CacheException) {
            CacheResult.Error(cacheE.value)
        }
    }
}

/*
 * Holds the body data source and parser that GetNativeMessageModelAction reads directly, plus a
 * dispatcher that defaults to Dispatchers.IO.
 */
package nativemessage

import com.ralnenix.ogkit.inbox.nativeMessage.data.NativeMessageParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class NativeMessageRepository(
    val airshipBodyDataSource: AirshipBodyDataSource,
    val nativeMessageParser: NativeMessageParser,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
)

/*
 * Bridges Adjust's ad-id callback to a coroutine by resuming the waiting continuation with the
 * Google advertising id, which may be null.
 */
package airship.init

import com.adjust.sdk.OnDeviceIdsRead
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class AdvertisingIdCallback(
    private val continuation: Continuation<String?>
) : OnDeviceIdsRead {
    override fun onGoogleAdIdRead(advertisingId: String?) {
        continuation.resume(advertisingId)
    }
}

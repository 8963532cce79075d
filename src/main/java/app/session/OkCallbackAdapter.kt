/*
 * Relays OkHttp's callback to the waiting coroutine. An IOException resumes it with that
 * exception. Any HTTP response, including non-2xx status codes, resumes it normally.
 */
package app.session

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Relays responses from an [okhttp3.Call] to the [continuation].
 */
class OkCallbackAdapter(
    private val continuation: CancellableContinuation<Response>,
) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        continuation.resumeWithException(e)
    }

    override fun onResponse(call: Call, response: Response) {
        continuation.resume(response)
    }
}

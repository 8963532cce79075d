/*
 * Contract for handling a URI inside a coroutine; NoOpUriHandler ignores it.
 */
package app.session

import android.net.Uri

interface UriHandler {
    suspend fun handle(uri: Uri)
}

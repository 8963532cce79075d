/*
 * A UriHandler whose handle call returns at once and does nothing with the URI.
 */
package app.session

import android.net.Uri

class NoOpUriHandler : UriHandler {
    override suspend fun handle(uri: Uri) {
    }
}

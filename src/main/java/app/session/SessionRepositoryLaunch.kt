package app.session

import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * The smallest SessionRepository that the launch area's callers need (the splash hands on the
 * deep link, the session splash contributor waits for the session). It stands in until the full
 * app/session/SessionRepository.kt (issue 4) is built; delete this file then.
 */
class SessionRepository {

    private val initializedState = MutableStateFlow(false)

    /** The uri that the session starts with; null until the splash hands one on. */
    var pendingUri: Uri? = null
        private set

    /** Waits until the splash has handed on its uri (or null). */
    suspend fun ensureSessionIsActive() {
        initializedState.first { it }
    }

    fun updateUri(uri: Uri?) {
        if (pendingUri == null) pendingUri = uri
        initializedState.value = true
    }
}

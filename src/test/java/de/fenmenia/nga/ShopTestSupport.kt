package de.fenmenia.nga

import app.session.SessionRepository
import backend.BackendStandIn
import org.koin.core.context.GlobalContext

/**
 * Starts the backend stand-in, then the app as Android does (AndroidStart: the manifest's Koin
 * contributors and initializers, the app graph's built lines); the splash's hand-over of the
 * launch URI (none) follows.
 */
fun startShop() {
    BackendStandIn.start()
    AndroidStart.start()
    koinGet<SessionRepository>().updateUri(null)
}

inline fun <reified T : Any> koinGet(): T = GlobalContext.get().get()

/*
 * Emits one Unit, then keeps the producer open until closed.
 */
package app.util2

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

suspend fun ProducerScope<Unit>.getAppIsResumedFlow() {
        trySend(Unit)
        awaitClose()
}

/*
 * Narrows each upstream EvnoNoState to its saved hasOptedIn, passing null through when nothing is
 * saved.
 */
package push.optin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OptInStateFlow(private val upstream: Flow<EvnoNoState>) : Flow<Boolean?> {
    override suspend fun collect(collector: FlowCollector<Boolean?>) {
        upstream.collect {
            collector.emit(it.hasOptedIn)
        }
    }
}

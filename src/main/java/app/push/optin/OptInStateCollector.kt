package app.push.optin

import kotlinx.coroutines.flow.FlowCollector
import push.optin.EvnoNoStatus

/**
 * Adapts a status collector into a nullable Boolean collector by forwarding only
 * combinedOptInState.
 */
class OptInStateCollector(
    private val upstream: FlowCollector<Boolean?>
) : FlowCollector<EvnoNoStatus> {
    override suspend fun emit(value: EvnoNoStatus) {
        upstream.emit(value.combinedOptInState)
    }
}

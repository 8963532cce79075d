package app.push.optin

import kotlinx.coroutines.flow.FlowCollector
import push.optin.EvnoNoState

/**
 * Adapts a state collector into a Boolean collector by forwarding only
 * combinedOptInState.
 */
class OptInStateCollector(
    private val upstream: FlowCollector<Boolean>
) : FlowCollector<EvnoNoState> {
    override suspend fun emit(value: EvnoNoState) {
        upstream.emit(value.combinedOptInState)
    }
}

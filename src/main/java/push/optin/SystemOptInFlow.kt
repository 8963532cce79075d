package push.optin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Re-checks the system opt-in state on every upstream emission
class SystemOptInFlow(private val upstream: Flow<Unit>, private val systemDataSource: PushSystemDataSource) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect {
            // Each check may wait for the configuration flow's first value before emitting.
            collector.emit(systemDataSource.getPushSystemOptInState())
        }
    }
}

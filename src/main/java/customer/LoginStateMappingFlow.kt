/*
 * Adapts a flow of cached login results into a flow of login states by wrapping each downstream
 * collector in a mapping collector that translates and forwards every value in order.
 */
package customer

import app.state.LoginState
import cache.CacheResult
import com.ralnenix.ogkit.tracking.api.GenericTrackingEvent
import de.fenmenia.nga.customer.CustomerLoginResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps login resource results to [LoginState].
 * A successful result with a resource means LoggedIn, one without a resource means LoggedOut.
 * Any other result maps to LoginState.Unknown and is tracked.
 */
internal class LoginStateMappingFlow(
    private val loginResourceFlow: Flow<CacheResult<CustomerLoginResource?>>,
    private val repository: CustomerRepository,
) : Flow<LoginState> {

    /**
     * Each collection starts a fresh collection of the upstream flow, so the mapping holds no
     * state between collectors.
     */
    override suspend fun collect(collector: FlowCollector<LoginState>) {
        loginResourceFlow.collect(LoginStateMappingCollector(collector, repository))
    }

    private class LoginStateMappingCollector(
        private val loginCollector: FlowCollector<LoginState>,
        private val repository: CustomerRepository,
    ) : FlowCollector<CacheResult<CustomerLoginResource?>> {
        override suspend fun emit(value: CacheResult<CustomerLoginResource?>) {
            val loginState = when (value) {
                is CacheResult.Success -> {
                    // The null check smart-casts the resource, so only its first name reaches
                    // LoggedIn; for example, Success(null) becomes LoggedOut.
                    if (value.value != null) LoginState.LoggedIn(value.value.firstName) else LoginState.LoggedOut
                }
                else -> {
                    // Tracking runs once per non-success value, before Unknown is passed
                    // downstream.
                    repository.trackingDealer.trackEvent(GenericTrackingEvent("login_state_unknown"))
                    LoginState.Unknown
                }
            }
            loginCollector.emit(loginState)
        }
    }
}

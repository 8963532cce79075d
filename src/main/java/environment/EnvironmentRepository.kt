package environment

import kotlinx.coroutines.flow.MutableStateFlow

public interface EnvironmentRepository {
    public fun setEnvironment(environment: Environment)
    public fun getEnvironment(): Environment
    /**
     * Setting this flow's value directly neither persists the id nor notifies listeners.
     */
    public fun getEnvironmentFlow(): MutableStateFlow<Environment>
}

/** The name the Airship setup asks Koin for: the environment repository. */
typealias EnvironmentProvider = EnvironmentRepository

/** The current environment and every later one. */
fun EnvironmentRepository.observeEnvironment(): kotlinx.coroutines.flow.StateFlow<Environment> = getEnvironmentFlow()

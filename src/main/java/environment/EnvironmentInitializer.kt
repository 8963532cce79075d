package environment

/**
 * Prepares what an environment needs (e.g. its cookies) when the environment is taken.
 */
interface EnvironmentInitializer {
    fun initialize(environment: Environment)
}

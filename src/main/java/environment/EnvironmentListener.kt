package environment

/**
 * Told of each environment the repository takes: the one found at start and every later switch.
 */
interface EnvironmentListener {
    fun onEnvironmentChanged(environment: Environment)
}

/** The contributors' name for an [EnvironmentListener] served through Koin. */
typealias EnvironmentSource = EnvironmentListener

package bonprixenvironment

import environment.Environment
import environment.EnvironmentInitializer
import environment.EnvironmentSource

/**
 * The app's listener on the environment: prepares each environment taken (at start and on every
 * switch) through the app's [EnvironmentInitializer]s, e.g. its installation cookie.
 */
class FenmeniaEnvironmentSource(
    private val initializers: List<EnvironmentInitializer>,
) : EnvironmentSource {
    override fun onEnvironmentChanged(environment: Environment) {
        initializers.forEach { it.initialize(environment) }
    }
}

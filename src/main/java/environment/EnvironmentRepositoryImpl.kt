/*
 * Holds the current environment in a state flow. At construction it picks one from the stored id,
 * then the system locales, then the default. Each later change is persisted, then passed to the
 * listeners, and only then published to the flow, so collectors see it last.
 */
package environment

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking

public class EnvironmentRepositoryImpl(
    private val localDataSource: EnvironmentIdLocalDataSource,
    private val environmentsProvider: EnvironmentsProvider,
    private val listeners: List<EnvironmentListener>,
    systemLocaleEnvironmentMapping: SystemLocaleEnvironmentMapping
) : EnvironmentRepository {
    private val environmentState: MutableStateFlow<Environment>

    init {
        // Blocks the constructing thread until the DataStore yields its first value. The result is
        // null if the flow ends empty.
        val storedEnvironmentId = runBlocking { localDataSource.dataSource.data.firstOrNull() }
        // With the interface's default lookup, an unknown stored id still gives the default
        // environment. So the locale lookup and the persisting step run only when no id is stored.
        val environment = (storedEnvironmentId?.let { environmentsProvider.findEnvironmentByBaseUrl(it) })
            ?: (systemLocaleEnvironmentMapping.findSystemLocaleEnvironment()
                ?: environmentsProvider.getDefaultEnvironment()).also {
                // Only persist when no stored id was found
                runBlocking { localDataSource.setEnvironmentId(it.sanitizedBaseUrl) }
            }

        // Listeners hear the initial environment before the flow exists.
        listeners.forEach { it.onEnvironmentChanged(environment) }
        environmentState = MutableStateFlow(environment)
    }

    override fun setEnvironment(environment: Environment) {
        val sanitizedBaseUrl = environment.sanitizedBaseUrl
        // Blocks the caller until the id is written.
        runBlocking { localDataSource.setEnvironmentId(sanitizedBaseUrl) }
        listeners.forEach { it.onEnvironmentChanged(environment) }

        environmentState.value = environment
    }

    override fun getEnvironment(): Environment {
        return environmentState.value
    }

    override fun getEnvironmentFlow(): MutableStateFlow<Environment> {
        return environmentState
    }
}

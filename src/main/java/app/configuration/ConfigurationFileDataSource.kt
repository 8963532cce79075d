package app.configuration

import kotlinx.coroutines.flow.Flow
import java.io.InputStream

/**
 * The configuration file of the current environment, one open stream per environment taken.
 */
interface ConfigurationFileDataSource {
	val configurationFile: Flow<InputStream>
}

/*
 * Supplies configuration file streams that follow the current environment. Each environment
 * emitted upstream has its config file URI parsed, and the matching InputStream is opened and
 * forwarded, with the opening running on the IO dispatcher. The property getter builds a new flow
 * on every access, and collecting it subscribes the per-environment collector.
 */
package app.configuration

import android.content.Context
import android.net.Uri
import environment.Environment
import environment.EnvironmentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.io.FileInputStream
import java.io.InputStream

/**
 * Provides the means to read the configuration file stream for every given environment.
 */
internal class LocalConfigurationFileDataSource(
	private val context: Context,
	private val environmentRepository: EnvironmentRepository
) : ConfigurationFileDataSource {

	override val configurationFile: Flow<InputStream>
		get() = ConfigurationStreamFlow(environmentRepository.getEnvironmentFlow(), this)
			.flowOn(Dispatchers.IO)

	/**
	 * Resolves the configuration file stream for the current environment.
	 */
	private class ConfigurationStreamFlow(
		private val upstream: Flow<Environment>,
		private val dataSource: LocalConfigurationFileDataSource
	) : Flow<InputStream> {
		override suspend fun collect(collector: FlowCollector<InputStream>) {
			upstream.collect(ConfigurationStreamCollector(collector, dataSource))
		}

		private class ConfigurationStreamCollector(
			private val downstream: FlowCollector<InputStream>,
			private val dataSource: LocalConfigurationFileDataSource
		) : FlowCollector<Environment> {
			override suspend fun emit(value: Environment) {
				val uri = Uri.parse(value.configFile)
				val stream = when (uri.scheme) {
					"assets" -> dataSource.context.assets.open(
						uri.host ?: error("host in uri (${value.configFile}) is null")
					)
					"file" -> FileInputStream(
						File(uri.path ?: throw IllegalArgumentException("Uri path is null: $uri"))
					)
					else -> throw IllegalArgumentException("Uri lacks 'file' scheme: $uri")
				}

				// The opened stream is handed downstream unclosed, so closing it falls to whoever
				// consumes it.
				downstream.emit(stream)
			}
		}
	}
}

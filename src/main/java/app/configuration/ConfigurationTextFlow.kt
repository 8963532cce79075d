package app.configuration

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext
import java.io.InputStream

/**
 * Flow to handle the transformation between the I/0 and the JSON parsers.
 */
class ConfigurationTextFlow(
	private val upstream: Flow<InputStream>,
	private val repository: ConfigurationRepository
) : Flow<String> {

	override suspend fun collect(collector: FlowCollector<String>) {
		upstream.collect(ConfigurationTextCollector(collector, repository))
	}

	/**
	 * Handles the conversion between the stream and the text.
	 */
	private class ConfigurationTextCollector(
		private val downstream: FlowCollector<String>,
		private val repository: ConfigurationRepository
	) : FlowCollector<InputStream> {
		override suspend fun emit(value: InputStream) {
			// Reading the stream blocks, so it runs on the repository's IO dispatcher.
			val result = withContext(repository.ioDispatcher) {
				value.readTextFrom()
			}

			// Emitting after withContext returns keeps emission in the collector's context, which
			// Flow requires.
			downstream.emit(result)
		}
	}
}

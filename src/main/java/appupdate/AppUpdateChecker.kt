/*
 * Reports available app updates: it takes the first configuration the flow emits and, only when
 * that enables the feature, runs a loader for each source concurrently.
 */
package appupdate

import com.ralnenix.ogkit.update.AppUpdateFeatureConfiguration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class AppUpdateChecker(sources: List<AppUpdateSource>, configFlow: DefaultConfigFlowA) {

  val sources: List<AppUpdateSource> = sources
  private val configFlow: Flow<AppUpdateFeatureConfiguration> = configFlow

  private val dispatcher: CoroutineDispatcher = Dispatchers.Default

  // asks every source in parallel once the feature is enabled and keeps the non-null results
  suspend fun checkForUpdates(): List<AppUpdateState> = configFlow.first().run {
    if (isEnabled) {
      withContext(dispatcher) {
        // The list keeps the order of sources minus null results, so with three sources and one
        // null the caller gets two states.
        sources.map { source ->
          async { AvailableUpdatesLoader(source)() }
        }.awaitAll().filterNotNull()
      }
    } else {
      emptyList()
    }
  }
}

/*
 * Collects the environment flow and, on every emission, launches an IO coroutine in the given
 * scope that runs a delayed imprint refresh.
 */
package app.config.flow

import de.fenmenia.nga.ralvirex.RalviRexInitializer
import environment.EnvironmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.get

internal class InitializerCollectCoroutine(
    private val scope: CoroutineScope,
    private val initializer: RalviRexInitializer,
) {
    suspend operator fun invoke() {
        // Suspends for as long as the environment flow stays active.
        initializer.get<EnvironmentRepository>()
            .getEnvironmentFlow()
            .collect {
                // Launching keeps collection from waiting ten seconds per emission, so quick
                // successive emissions start overlapping refreshes.
                scope.launch(Dispatchers.IO) {
                    DelayedRefreshCoroutine(initializer)()
                }
            }
    }
}

/*
 * Waits ten seconds, then refreshes the cached imprint through the ImprintRepository obtained from
 * the initializer's Koin container.
 */
package app.config.flow

import de.fenmenia.nga.ralvirex.RalviRexInitializer
import imprint.ImprintRepository
import kotlinx.coroutines.delay
import org.koin.core.component.get

internal class DelayedRefreshCoroutine(private val initializer: RalviRexInitializer) {

    suspend operator fun invoke() {
        // Cancelling during this wait skips the refresh.
        delay(10000L)

        initializer.get<ImprintRepository>().updateCachedImprint()
    }
}

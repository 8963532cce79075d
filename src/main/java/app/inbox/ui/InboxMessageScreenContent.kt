/*
 * Captures the arguments of a showMessageDetails call in a Composer-taking function object, so the
 * call can be made again with a fresh Composer.
 */
package app.inbox.ui

import androidx.compose.runtime.Composer
import app.util.updateChangedFlags
import cache.CacheResult
import catalog.CatalogHost
import resource.Resource

internal class InboxMessageScreenContent(
    private val fragment: InboxMessageFragment,
    private val appBarState: CatalogHost,
    private val messageId: String,
    private val uiStateFlow: Resource<CacheResult<InboxMessageUiState>>,
    private val changed: Int
) : Function2<Composer, Int, Unit> {
    override operator fun invoke(composer: Composer, n: Int) {
        // The incoming int is ignored. The captured changed flags get their lowest bit set and
        // pass through updateChangedFlags.
        showMessageDetails(
            fragment,
            appBarState,
            messageId,
            uiStateFlow,
            composer,
            updateChangedFlags(changed or 0x0001)
        )
    }
}

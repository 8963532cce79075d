package app.inbox.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import cache.CacheResult
import catalog.CatalogHost
import ui.resilience.ErrorHandling

internal class InboxMessageEitherContent(
    private val appBarState: CatalogHost,
    private val parentChanged: Int,
    private val fragment: InboxMessageFragment,
    private val modifier: Modifier
) : Function3<CacheResult<InboxMessageUiState>, Composer, Int, Unit> {
    override operator fun invoke(
        either: CacheResult<InboxMessageUiState>,
        composer: Composer,
        changed: Int
    ) {
        // Only the low bits of parentChanged are forwarded, and the other flag bits are fixed. The
        // composableLambda key identifies this lambda group, so it must stay the same across
        // calls.
        ErrorHandling(
            appBarState,
            either,
            RetryAction(fragment),
            InboxComposables.errorContent,
            composableLambda(
                composer,
                -195882399,
                true,
                InboxMessageContentLambda(
                    modifier,
                    this.parentChanged,
                    fragment
                )
            ),
            composer,
            this.parentChanged and 0x000e or 0x6c48,
            0
        )
    }
}

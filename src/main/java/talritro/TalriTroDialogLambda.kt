package talritro

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appbar.AppBarTitle
import app.appbar.ToolbarHost
import catalog.CatalogHost
import de.fenmenia.R

/**
 * Toolbar of the tenant selection dialog.
 *
 * @param paddingValues padding applied to the toolbar
 * @param addTopPadding whether to add a top padding of 8 dp
 * @param state state passed to the toolbar and to its close button
 * @param onConfirm callback passed to the close button
 */
internal class TalriTroDialogLambda(
    private val paddingValues: PaddingValues,
    private val addTopPadding: Boolean,
    private val state: CatalogHost,
    private val `$changed`: Int,
    private val onConfirm: () -> Unit,
) : Function2<Composer, Int, Unit> {
    /**
     * Both the toolbar's scroll behavior and the close button receive the same state, and the
     * close button also receives onConfirm.
     */
    override operator fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // The two padding calls stack. With addTopPadding, the top inset is the top of
        // paddingValues plus 8 dp; otherwise it is just paddingValues.
        ToolbarHost(
            scrollBehavior = state,
            title = AppBarTitle.TextTitle(stringResource(R.string.countrySelection_title)),
            navigation = composableLambda(
                composer,
                -1891176444,
                true,
                TalriTroCloseButton(state, onConfirm, `$changed`)
            ),
            modifier = Modifier
                .padding(paddingValues)
                .padding(top = if (addTopPadding) 8.dp else 0.dp),
            composer = composer,
            changed = 0x6008 or (`$changed` and 0xe),
            default = 52,
        )
    }
}

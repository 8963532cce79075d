/*
 * Screen content body that clears fitsSystemWindows on the root view, then draws the tenant list
 * inside the given padding.
 */
package talritro

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView

internal class TalriTroContentLambda(
    private val tenants: List<TalriTroItem>,
    private val onTenantSelected: (TalriTroItem) -> Unit,
    private val `$changed`: Int,
) : Function3<PaddingValues, Composer?, Int, Unit> {
    override operator fun invoke(
        paddingValues: PaddingValues,
        composer: Composer?,
        `$changed`: Int
    ) {
        val view = LocalView.current
        // Keyed on the view, so the reset runs on first composition and again only if the view
        // changes.
        LaunchedEffect(view, RootViewFitsWindowsResetLambda(view))
        // The flags passed on are 0x8 plus bits 0x70 of the captured flags shifted right by 3, so
        // a captured 0x380 gives 0x78.
        TalriTroItems(
            modifier = Modifier
                    .padding(paddingValues),
            tenants = tenants,
            onTenantSelected = onTenantSelected,
            composer = composer,
            changed = 0x8 or ((this.`$changed` shr 3) and 0x70))
    }
}

package talritro

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class TalriTroListLambda(
    private val `$changed`: Int,
    private val `$default`: Int,
    private val modifier: Modifier,
    private val tenants: List<TalriTroItem>,
    private val onTenantSelected: (TalriTroItem) -> Unit,
) :
    Function2<Composer?, Int, Unit> {
    override operator fun invoke(
        composer: Composer?,
        i: Int
    ) {
        // This calls TalriTroItems again with the tenants, modifier and callback captured
        // when this was built, so every invocation draws the same list.
        TalriTroItems(
            tenants = tenants,
            onTenantSelected = onTenantSelected,
            modifier = modifier,
            composer = composer,
            changed = updateChangedFlags(`$changed` or 0x1),
            default = `$default`)
    }
}

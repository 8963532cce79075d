/*
 * Draws one lazy-list row: the tenant's flag, its display name and a selection indicator.
 * AnimatedVisibility animates the indicator in or out as the tenant's isCurrent flag changes. A
 * tap hands the row's tenant to the selection callback through SelectTenantLambda. The flag
 * drawable is looked up through ResourceLookup by the tenant's locale. The indicator content is
 * the shared TalriTroSingletons value.
 */
package talritro

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * Holds the same tenants list that the builder counted, so each index lines up with one row.
 */
internal class TenantLazyItemLambda(
    private val tenants: List<TalriTroItem>,
    private val onTenantSelected: (TalriTroItem) -> Unit,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    /**
     * The name Text has weight 1f, so it takes the free width and pushes the indicator to the
     * row's end. The 12 dp of vertical padding around the 24 dp flag makes each row 48 dp tall.
     */
    @Composable
    override operator fun invoke(
        items: LazyItemScope,
        index: Int,
        composer: Composer?,
        `$changed`: Int
    ) {
        // The index comes from the lazy list, whose count is tenants.size, so it stays in range.
        // An index outside the list would throw.
        val tenant = this.tenants[index]
        // clickable comes before the padding, so taps anywhere on the full-width row count,
        // including the 16 dp sides. The test tag drops hyphens from the language tag, so locale
        // de-DE gives talriTro_item_deDE.
        Row(
            modifier = Modifier
                    .clickable(
                            onClick = SelectTenantLambda(
                                onTenantSelected = this.onTenantSelected,
                                tenant = tenant))
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .testTag(
                            tag = "talriTro_item_${tenant.environment.locale.toLanguageTag().replace(
                                    "-", "")}"),
            verticalAlignment = Alignment.CenterVertically,
            content = {
                val context = LocalContext.current
                Image(painter = painterResource(
                        id = ResourceLookup.getFlagResourceId(context, tenant.environment.locale)),
                    contentDescription = null,
                    modifier = Modifier
                            .padding(vertical = 12.dp)
                            .padding(end = 16.dp)
                            .size(24.dp), alignment = Alignment.Center,
                    contentScale = ContentScale.Fit, alpha = 1.0f,
                    colorFilter = null)
                Text(
                    text = tenant.environment.displayName,
                    modifier = Modifier.weight(1f),
                    style = MaterialTheme.typography.body2)
                AnimatedVisibility(
                    visible = tenant.isCurrent,
                    content = TalriTroSingletons.selectedIndicator)
            },
        )
    }
}

/*
 * Fills the lazy list with one row per tenant, each drawn by TenantLazyItemLambda. An empty list
 * gives no rows.
 */
package talritro

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.internal.composableLambdaInstance

internal class TenantListBuilderLambda(
    private val tenants: List<TalriTroItem>,
    private val onTenantSelected: (TalriTroItem) -> Unit,
) : Function1<LazyListScope, Unit> {
    override operator fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.apply {
            // A null key makes rows keyed by position. The content type lambda returns null for
            // every index, so all rows share one type.
            items(
                itemContent = composableLambdaInstance(
                    -632812321,
                    true,
                    TenantLazyItemLambda(
                        this@TenantListBuilderLambda.tenants,
                        this@TenantListBuilderLambda.onTenantSelected)),
                count = this@TenantListBuilderLambda.tenants.size,
                key = null,
                contentType = TenantItemAtIndexLambda(this@TenantListBuilderLambda.tenants))
        }
    }

}

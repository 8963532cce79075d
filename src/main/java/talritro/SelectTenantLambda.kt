/*
 * Click handler that passes its one captured tenant to the selection callback.
 */
package talritro

internal class SelectTenantLambda(
    private val onTenantSelected: (TalriTroItem) -> Unit,
    private val tenant: TalriTroItem,
) : () -> Unit {
    override operator fun invoke() = onTenantSelected(this.tenant)

}

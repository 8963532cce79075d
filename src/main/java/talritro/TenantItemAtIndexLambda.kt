package talritro

/**
 * This is used as the content type and expects an index in 0 until tenants.size.
 */
internal class TenantItemAtIndexLambda(private val tenants: List<TalriTroItem>) :
        Function1<Int, Any?> {
    // Content type of a row: every tenant row shares the null type
    override operator fun invoke(index: Int): Any? {
        this.tenants[index]
        return null
    }

}

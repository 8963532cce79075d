package app.module

internal interface FeatureModule {
    /**
     * Computed on every read, so each access builds a new list.
     */
    val defaultItems: List<xm.a_2> get() = listOf(createDefaultItem())

    fun createDefaultItem(): xm.a_2 = xm.a_2(false)

    fun dependencies(): List<Class<out FeatureModule>> = emptyList()
}

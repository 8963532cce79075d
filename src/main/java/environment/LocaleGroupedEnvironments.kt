/*
 * Lists only the first environment of each locale from the provider.
 */
package environment

/**
 * Group available environments by locale.
 */
public class LocaleGroupedEnvironments(
    environmentsProvider: EnvironmentsProvider
) : EnvironmentListProvider {
    /**
     * Computed once, at construction.
     */
    private val environmentsByLocale = environmentsProvider.getEnvironments().selectFirstPerLocale()
    override fun getEnvironments(): List<Environment> = environmentsByLocale
}

/*
 * Exposes the tenant list with the current environment marked, and records tenant picks. The
 * environment list is read once. Each environment the repository emits becomes a fresh list where
 * only equal entries are flagged current, and stateIn holds the latest list for the UI.
 */
package talritro

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnenix.ogkit.tracking.api.ClickEvent
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.Environment
import environment.EnvironmentListProvider
import environment.EnvironmentRepository
import environment.observeEnvironment
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class TalriTroViewModel(
    environmentsProvider: EnvironmentListProvider,
    private val environmentRepository: EnvironmentRepository,
    private val trackingDealer: TrackingService,
) : ViewModel() {

    private val environments: List<Environment> = environmentsProvider.getEnvironments()

    inner class MappedTenantFlow(private val upstream: Flow<Environment>) :
        Flow<List<TalriTroItem>> {

        override suspend fun collect(collector: FlowCollector<List<TalriTroItem>>) {
            upstream.collect(MappedTenantCollector(collector))
        }

        inner class MappedTenantCollector(
            private val collector: FlowCollector<List<TalriTroItem>>,
        ) : FlowCollector<Environment> {

            /**
             * With environments A, B and C and B emitted, this gives [A false, B true, C false]. A
             * value not in the list flags none.
             */
            override suspend fun emit(value: Environment) =
                    collector.emit(environments.map { TalriTroItem(it, it == value) })
        }
    }

    /**
     * Collection starts eagerly in viewModelScope at construction. Until the first emission, the
     * list is marked from getEnvironment().
     */
    val tenantItems: StateFlow<List<TalriTroItem>> =
        MappedTenantFlow(environmentRepository.observeEnvironment()).stateIn(
            scope = viewModelScope,
            started = SharingStarted.Eagerly,
            initialValue = environments.map {
                TalriTroItem(
                    environment = it,
                    isCurrent = it == environmentRepository.getEnvironment()
                )
            })

    /**
     * Makes the picked tenant's shop the current environment and tracks the pick under the
     * tenant's row tag.
     */
    fun selectTenant(tenant: TalriTroItem) {
        // Tracking happens before the switch. The tag has the same form as the row's test tag, so
        // en-GB gives talriTro_item_enGB.
        trackingDealer.trackEvent(ClickEvent(target = "talriTro_item_${tenant.environment.locale.toLanguageTag().replace("-", "")}"))
        // tenantItems is not touched here. It changes only when the observed upstream emits.
        environmentRepository.setEnvironment(tenant.environment)
    }
}

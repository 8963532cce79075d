/*
 * Watches environment changes and, on each one after the first, runs the inbox tenant-change
 * handling. That handling uses the inbox feature config from the tenant configuration when
 * present, and a default instance otherwise. invoke suspends for as long as the environment flow
 * keeps collecting.
 */
package inbox.setup

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import environment.EnvironmentRepository
import org.koin.core.component.get
import app.configuration.ConfigurationRepository
import app.configuration.Identifiable
import kotlin.reflect.full.createInstance

class InitializeInboxAction(
    private val koinComponent: KoinHolder
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {

        val configRepo: ConfigurationRepository = koinComponent.get()
        // Fallback config, created from the config class itself
        val config = InboxFeatureConfig::class.createInstance() as Identifiable

        // The default config's own identifier keys the tenant lookup; configFlow substitutes the
        // default whenever this emits null.
        val tenantConfig = configRepo.observe(config.identifier, InboxFeatureConfig.serializer())
        val configFlow = TenantConfigFlow(tenantConfig, config)

        val environmentRepo = koinComponent.get<EnvironmentRepository>()
        // The first value is skipped; only later changes are handled
        environmentRepo.getEnvironmentFlow()
            .drop(1)
            .collect(TenantChangeHandler(configFlow, koinComponent))
    }
}

package inbox.setup

import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.drop
import environment.j_2
import org.koin.core.component.get
import app.configuration.n_2
import app.configuration.o_2

class InitializeInboxAction(
    private val koinComponent: KoinHolder
) : suspend (CoroutineScope) -> Unit {

    /**
     * Suspends for as long as the environment flow is collected.
     */
    override suspend operator fun invoke(scope: CoroutineScope) {

        val configRepo: n_2 = koinComponent.get()
        // Fallback config, created from the config class itself
        val config = ui.a_2.a(InboxFeatureConfig::class) as o_2

        // The tenant config is looked up under the fallback's identifier.
        val tenantConfig = configRepo.a(config.identifier, InboxFeatureConfig.serializer())
        // Null tenant values are replaced by the fallback config.
        val configFlow = TenantConfigFlow(tenantConfig, config)

        val environmentRepo = koinComponent.get<j_2>()
        // The first value is skipped; only later changes are handled
        environmentRepo.c()
            .drop(1)
            .collect(TenantChangeHandler(configFlow, koinComponent))
    }
}

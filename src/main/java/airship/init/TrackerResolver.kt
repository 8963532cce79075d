package airship.init

import com.ralnenix.ogkit.tracking.api.TrackingService
import de.fenmenia.nga.base.airship.AirshipInitializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent

class TrackerResolver(
    private val container: AirshipInitializer
): Function0<TrackingService> {
    override fun invoke(): TrackingService {
        val component: KoinComponent = container
        // Same scope choice as the other resolvers: its own scope for a KoinScopeComponent, otherwise the root scope.
        val scope = if (component is KoinScopeComponent) component.scope else component.getKoin().scopeRegistry.rootScope
        return scope.get(TrackingService::class)
    }
}

package airship.init

import com.ralnenix.ogkit.tracking.api.TrackingService
import de.fenmenia.nga.base.airship.AirshipInitializer
import sm.a_2
import sm.b_2

class TrackerResolver(
    private val container: AirshipInitializer
): Function0<TrackingService> {
    override fun invoke(): TrackingService {
        val component: a_2 = container
        // Same scope choice as the other resolvers: a() for a b_2, otherwise b().a.d.
        val scope = if (component is b_2) component.a() else component.b().a.d
        return scope.a(null, TrackingService::class, null)
    }
}

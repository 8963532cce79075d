/*
 * Maps each upstream update info to true only when it is non-null and allows an immediate update,
 * so null emits false. Each collection collects upstream again.
 */
package app.update

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map

class UpdateAvailabilityFlow(private val upstream: Flow<AppUpdateInfo?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream
            .map { info -> info?.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) == true }
            .collect(collector = collector)
    }
}

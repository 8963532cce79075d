/*
 * Reacts to each environment emission by deleting every not-yet-deleted inbox message. It does so
 * only when Airship is flying and the current inbox config enables
 * deleteMessagesAfterTenantChange.
 */
package inbox.setup

import app.inbox.data.InboxDataSource
import com.ralnenix.ogkit.inbox.InboxFeatureConfig
import com.urbanairship.UAirship
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import environment.Environment
import org.koin.core.component.get

internal class TenantChangeHandler(
    private val config: Flow<InboxFeatureConfig>,
    private val koinComponent: KoinHolder
) : FlowCollector<Environment> {
    /**
     * The emitted environment itself is ignored; every emission triggers the same handling.
     */
    override suspend fun emit(dataStorageConfig: Environment) {
        return handle()
    }

    suspend fun handle() {
        // Does nothing unless Airship has taken off.
        if (!UAirship.isFlying) return
        // first() takes only the current config value and stops collecting, so each call reads it
        // afresh.
        val config = this.config.first()
        if (config.deleteMessagesAfterTenantChange) {
            val inbox: InboxDataSource = koinComponent.get()
            // Deletes the ids of every message not deleted yet.
            inbox.inbox.deleteMessages(
                inbox.inbox.getMessages(
                    null
                ).filter { !it.isDeleted }.map { it.messageId }.toSet()
            )
        }
    }
}

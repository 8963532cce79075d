/*
 * Exposes the stored navigation entry as a flow shared in the given scope, started eagerly and
 * replaying the latest value to new collectors.
 */
package app.assortment2

import androidx.datastore.core.DataStore
import com.ralnenix.ogkit.assortment.api.NavigationEntry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class AssortmentLocalStorage(
    val dataStore: DataStore<NavigationEntry>,
    scope: CoroutineScope
) {

    val lastSelectedEntry = dataStore.data
        .shareIn(scope, SharingStarted.Eagerly, 1)
}

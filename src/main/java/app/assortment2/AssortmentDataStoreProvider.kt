package app.assortment2

import android.content.Context
import androidx.datastore.core.DataStore
import app.util.createDataStore
import com.ralnenix.ogkit.assortment.api.NavigationEntry

internal class AssortmentDataStoreProvider(
    private val context: Context
) : Function0<DataStore<NavigationEntry>> {
    /**
     * Each call creates a store anew, so callers should keep one result.
     */
    override fun invoke(): DataStore<NavigationEntry> {
        return context.createDataStore("assortment_data_store")
    }
}

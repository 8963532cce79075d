/*
 * Resolves, on each call, the file that backs the named data store inside the Context's data store
 * directory.
 */
package app.assortment2

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

internal class AssortmentDataStoreProvider(
    private val context: Context
) : Function0<File> {
    /**
     * The file of the "assortment_data_store" store.
     */
    override fun invoke(): File {
        return context.dataStoreFile("assortment_data_store")
    }
}

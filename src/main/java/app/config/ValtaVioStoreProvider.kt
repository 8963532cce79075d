/*
 * Returns the File that DataStores.open gives for the name "installation_data" and the held
 * Context.
 */
package app.config

import android.content.Context
import app.util.DataStores
import java.io.File

class ValtaVioStoreProvider(private val context: Context) : () -> File {
    override fun invoke(): File =
        DataStores.open(context, "installation_data")
}

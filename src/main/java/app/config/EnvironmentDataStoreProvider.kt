package app.config

import android.content.Context
import app.util.DataStores

/**
 * Calls DataStores.open on every invocation and keeps no reference to the result.
 */
class EnvironmentDataStoreProvider(private val context: Context) : () -> Any? {
    override fun invoke(): Any? =
        DataStores.open(context, "environment")
}

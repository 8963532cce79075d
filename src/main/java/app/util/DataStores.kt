package app.util

import android.content.Context
import androidx.datastore.dataStoreFile as dataStoreFileOf
import java.io.File

/** The file of the app's DataStore [name] (files/datastore/<name>), as DataStore's own helper gives it. */
fun dataStoreFile(context: Context, name: String): File = context.dataStoreFileOf(name)

object DataStores {
    fun open(context: Context, name: String): File = dataStoreFile(context, name)
}

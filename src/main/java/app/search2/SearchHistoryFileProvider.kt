/*
 * Supplies the DataStore file named search_history in the app's DataStore folder.
 */
package app.search2

import android.content.Context
import androidx.datastore.dataStoreFile
import java.io.File

class SearchHistoryFileProvider(private val context: Context) : () -> File {

    override operator fun invoke() =
        context.dataStoreFile("search_history")
}

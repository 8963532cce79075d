package app.search2

import android.content.Context
import app.util.DataStoreFiles

class SearchHistoryFileProvider(private val context: Context) {

    /**
     * Every call uses the same name, so all callers share one history file.
     */
    operator fun invoke() =
        DataStoreFiles.dataStoreFile(context, "search_history")
}

/*
 * Koin definition that builds the DataStore holding the search history as a list of SearchEntry
 * values. SearchHistorySerializer encodes it into the file that SearchHistoryFileProvider
 * supplies.
 */
package de.fenmenia.nga.search

import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import app.search2.SearchCorruptionHandler
import app.search2.SearchHistoryFileProvider
import app.storage.SearchHistorySerializer
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchEngineProvider : Function2<Scope, ParametersHolder, DataStore<List<SearchEntry>>> {
    // Store for the search history, registered under the "search_history" qualifier.
    override fun invoke(scope: Scope, params: ParametersHolder): DataStore<List<SearchEntry>> {
        val context = scope.androidContext()
        // A corrupt file is overwritten with the data SearchCorruptionHandler produces, so reads
        // do not fail. No migrations run, so any change to the stored format must stay readable by
        // the serializer.
        return DataStoreFactory.create(
            serializer = SearchHistorySerializer(),
            corruptionHandler = ReplaceFileCorruptionHandler(SearchCorruptionHandler()),
            migrations = emptyList(),
            produceFile = SearchHistoryFileProvider(context),
        )
    }
}

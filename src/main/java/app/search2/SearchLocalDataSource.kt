/*
 * Holds the DataStore that persists the search history entries.
 */
package app.search2

import androidx.datastore.core.DataStore
import de.fenmenia.nga.search.SearchEntry

internal class SearchLocalDataSource(val dataStore: DataStore<List<SearchEntry>>)

/*
 * Puts the term at the front of a copy of the history, after removing same-locale matches that
 * differ only in case.
 */
package app.search2

import de.fenmenia.nga.search.SearchEntry
import environment.Environment

internal class SearchHistoryUpdater(
    private val entries: List<SearchEntry>,
    private val searchTerm: String,
    private val environment: Environment,
) {
    fun update() = entries
        .toMutableList()
        .apply {
            removeIf {
                it.text.equals(searchTerm, ignoreCase = true) &&
                    it.localeString == environment.locale.toString()
            }
            // Adding at index 0 before take(10) means the oldest entry is dropped once the list
            // would exceed ten.
            add(0, SearchEntry(text = searchTerm, localeString = environment.locale.toString()))
        }
        .take(10)
}

/*
 * Turns any stored search list into an empty one, ignoring its input.
 */
package app.search2

import de.fenmenia.nga.search.SearchEntry

internal class DeleteAllSearchesAction {

    suspend operator fun invoke(value: List<SearchEntry>): List<SearchEntry> = emptyList()
}

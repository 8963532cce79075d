/*
 * Keeps only history entries saved under the current locale and returns their texts in stored
 * order.
 */
package app.search2

import de.fenmenia.nga.search.SearchEntry
import environment.Environment

internal class RecentSearchesFilter {

    operator fun invoke(environment: Environment, history: List<SearchEntry>) =
        history
            .filter { it.localeString == environment.locale.toString() }
            .map { it.text }
}

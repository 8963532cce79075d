/*
 * Yields no suggestions for blank queries; otherwise queries the repository.
 */
package app.search

private suspend fun SearchViewModel.suggestions(query: String): List<String> =
    if (query.isBlank()) emptyList() else searchRepository.load(query)

/*
 * Fetches suggestions for a query through the API obtained from the session repository and returns
 * only the suggestion strings.
 */
package app.search2

import app.session.SessionRepository

internal class SearchRetrofitDataSource(private val sessionRepository: SessionRepository) {

    suspend fun getSearchSuggestions(query: String?): List<String> {
        val searchSuggestionsApi = sessionRepository.getApi(SearchSuggestionsApi::class.java)
        return searchSuggestionsApi.fetchSuggestions(query).suggestions
    }
}

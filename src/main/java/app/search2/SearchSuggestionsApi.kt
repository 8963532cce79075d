/*
 * Retrofit interface for the suggestions endpoint; the term goes in the searchTerm query
 * parameter, and a null term leaves it out.
 */
package app.search2

import de.fenmenia.nga.search.SearchSuggestionsResult
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query

interface SearchSuggestionsApi {
    @Headers("API-Version: 1.0")
    @GET("app-api/shop-structure/search/suggestions/")
    suspend fun fetchSuggestions(@Query("searchTerm") searchWord: String?,): SearchSuggestionsResult

}

package app.domain

import kotlinx.coroutines.flow.Flow

/**
 * The search's data: suggestions for a term from the API, and the search history of the current
 * locale, newest first.
 */
interface SearchRepository {
    suspend fun load(query: String?): List<String>
    fun observe(): Flow<List<String>>
    fun store(searchTerm: String)
    fun clear()
}

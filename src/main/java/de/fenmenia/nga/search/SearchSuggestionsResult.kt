/*
 * Serializable suggestions payload; when the suggestions field is missing, it decodes to an empty
 * list.
 */
package de.fenmenia.nga.search

import kotlinx.serialization.Serializable

@Serializable
data class SearchSuggestionsResult(val suggestions: List<String> = emptyList())

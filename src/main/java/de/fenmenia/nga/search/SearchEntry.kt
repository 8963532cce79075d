/*
 * One stored history search: its text plus a locale string.
 */
package de.fenmenia.nga.search

import kotlinx.serialization.Serializable

@Serializable
data class SearchEntry(val text: String, val localeString: String)

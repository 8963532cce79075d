/*
 * Serializable pairing of a URL matcher with a parameter name.
 */
package de.fenmenia.nga.web

import com.ralnenix.ogkit.base.environment.UrlMatcher
import kotlinx.serialization.Serializable

@Serializable
data class LoginMatcher(val url: UrlMatcher, val parameter: String)

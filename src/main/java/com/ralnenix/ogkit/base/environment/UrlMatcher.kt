/*
 * Compiles a URL pattern to a Regex once; whether the pattern is relative decides which part of a
 * URI matches tests.
 */
package com.ralnenix.ogkit.base.environment

import android.net.Uri
import androidx.core.net.toUri
import environment.UrlMatcherSerializer
import kotlinx.serialization.Serializable

@Serializable(with = UrlMatcherSerializer::class)
class UrlMatcher(urlString: String) {

  val isRelative: Boolean
  val matcher: Regex

  init {
    if (urlString.startsWith("regex:")) {
      isRelative = false
      matcher = urlString.removePrefix("regex:").toRegex()
    } else {
      val uri = urlString.toUri()
      if (uri.scheme != null) {
        isRelative = false
        matcher = urlString.toRegex()
      } else {
        isRelative = true
        matcher = urlString.toRegex()
      }
    }
  }

  fun matches(uri: Uri): Boolean {
    return if (isRelative) {
      matcher.matches(uri.path?.removePrefix("/") ?: "")
    } else {
      matcher.matches(uri.toString())
    }
  }

}

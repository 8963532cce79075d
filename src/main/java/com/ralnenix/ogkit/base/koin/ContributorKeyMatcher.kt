/*
 * Accepts bundle keys whose string value is exactly the contributor marker.
 */
package com.ralnenix.ogkit.base.koin

import android.os.Bundle

class ContributorKeyMatcher(
  private val bundle: Bundle
) : (String) -> Boolean {

  override fun invoke(key: String): Boolean {
    return bundle.getString(key) == "ogkit.koinModuleContributor"
  }
}

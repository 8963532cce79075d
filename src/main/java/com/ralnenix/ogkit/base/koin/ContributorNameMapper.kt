/*
 * Turns a contributor into its class's simple name for error messages.
 */
package com.ralnenix.ogkit.base.koin

object ContributorNameMapper : (KoinModuleContributor) -> CharSequence {

  override fun invoke(it: KoinModuleContributor): CharSequence {
    return it.javaClass.simpleName
  }
}

/*
 * Keeps only classes that are, implement or extend KoinModuleContributor.
 */
package com.ralnenix.ogkit.base.koin

object ContributorClassFilter : (Class<*>) -> Boolean {

  override fun invoke(clazz: Class<*>): Boolean {
    return KoinModuleContributor::class.java.isAssignableFrom(clazz)
  }
}

/*
 * Builds a contributor through its public no-argument constructor, cast to KoinModuleContributor.
 */
package com.ralnenix.ogkit.base.koin

object ContributorInstantiator : (Class<*>) -> KoinModuleContributor {

  override fun invoke(clazz: Class<*>): KoinModuleContributor {
    return clazz.getConstructor().newInstance() as KoinModuleContributor
  }
}

/*
 * Loads a class by name, throwing ClassNotFoundException when none exists.
 */
package com.ralnenix.ogkit.base.koin

object ClassForNameLoader : (String) -> Class<*> {

  override fun invoke(key: String): Class<*> {
    return Class.forName(key)
  }
}

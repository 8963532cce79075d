/*
 * Starts Koin at app startup with a KoinStartAction, which in turn asks getModules to put the
 * discovered contributors' modules in dependency order.
 */
package com.ralnenix.ogkit.base.koin

import android.content.Context
import androidx.startup.Initializer
import org.koin.core.context.startKoin
import org.koin.core.module.Module

class KoinInitializer : Initializer<Unit> {

  override fun create(context: Context) {
    val start = KoinStartAction(context, this)
    startKoin(start)
  }

  override fun dependencies(): List<Class<out Initializer<*>>> {
    return ArrayList()
  }

  // Takes contributors in rounds, each one once all of its dependencies have been loaded
  internal fun getModules(candidates: Sequence<KoinModuleContributor>): List<Module> {
    // Keyed by contributor class, since dependencies() names classes.
    val loaded = LinkedHashSet<Class<out Any>>()
    val modules: MutableList<Module> = ArrayList()
    val contributors: MutableList<KoinModuleContributor> = candidates.toMutableList()
    var count = 0
    while (true) {
      // Ready ones are gathered before any is marked loaded, so if B needs A, A loads in round one
      // and B in round two.
      val tmp = ArrayList<KoinModuleContributor>()
      for (candidate in contributors) {
        if (candidate.dependencies().all { loaded.contains(it) }) {
          tmp.add(candidate)
        }
      }
      count = tmp.size
      for (contributor in tmp) {
        modules.addAll(contributor.defaultItems)
        loaded.add(contributor.javaClass)
        contributors.remove(contributor)
      }
      // A round that loads nothing ends the loop; empty input returns an empty list.
      if (contributors.isEmpty() || count == 0) {
        break
      }
    }
    // Leftovers mean some dependency never loaded.
    if (count == 0 && !contributors.isEmpty()) {
      val prefix = "Not all dependencies could be fulfilled. These contributors have at least one cyclic dependency: "
      throw IllegalStateException(
          prefix + contributors.joinToString(
              separator = ",",
              transform = ContributorNameMapper
          )
      )
    }
    return modules
  }
}

/*
 * At app startup, launches superviseEnvironment in a coroutine from a scope made for this object,
 * so create returns without waiting for it.
 */
package com.ralnenix.ogkit.base.environment

import android.content.Context
import androidx.startup.Initializer
import com.ralnenix.ogkit.base.koin.KoinInitializer
import environment.superviseEnvironment
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import util.ScopeFactory

class EnvironmentSupervisionInitializer : Initializer<Unit>, KoinComponent {

  override fun create(context: Context) {
    ScopeFactory.scopeOf(this).launch {
      superviseEnvironment()
    }
  }

  /**
   * Ensures Koin is started before create runs.
   */
  override fun dependencies(): List<Class<out Initializer<*>>> {
    return listOf(KoinInitializer::class.java)
  }
}

/*
 * Sets up Koin on start: gives it the Android context and registers modules from contributor
 * classes named in the app's meta-data.
 */
package com.ralnenix.ogkit.base.koin

import android.content.Context
import android.os.Bundle
import app.util2.PackageQueries
import app.dump.LocaleContextWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

class KoinStartAction(
  private val context: Context,
  private val initializer: KoinInitializer
) : (KoinApplication) -> Unit {

  override fun invoke(koinApp: KoinApplication) {
    koinApp.androidContext(LocaleContextWrapper(context.applicationContext))
    val pm = context.packageManager
    val result = PackageQueries.getApplicationInfo(pm, context.packageName)
    // Missing meta-data yields no modules.
    val bundle = result.metaData ?: Bundle.EMPTY
    // Keys are class names; the lazy sequence loads and builds each one as getModules reads it.
    val modules = initializer.getModules(
        bundle.keySet()
            .asSequence()
            .filter(ContributorKeyMatcher(bundle))
            .map(ClassForNameLoader)
            .filter(ContributorClassFilter)
            .map(ContributorInstantiator)
    )
    koinApp.modules(modules)
  }
}

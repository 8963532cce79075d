/*
 * At startup, turns on Crashlytics and Performance collection and plants a CrashReportingTree into
 * Timber, so later log calls also reach that tree.
 */
package com.ralnenix.ogkit.base.firebase

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.FirebasePerformance
import app.logging.CrashReportingTree
import timber.log.Timber

class FirebaseInitializer : Initializer<Unit> {
  override fun create(context: Context) {
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
    val performance = FirebasePerformance.getInstance()
    performance.setPerformanceCollectionEnabled(true)
    Timber.plant(CrashReportingTree())
  }

  /**
   * With no prerequisites, App Startup may run it in any order.
   */
  override fun dependencies(): List<Class<out Initializer<*>>> {
    return ArrayList()
  }
}

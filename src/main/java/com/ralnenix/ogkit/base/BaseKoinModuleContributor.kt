/*
 * Builds the base Koin module: activity hooks and listeners, a preferences DataStore behind a page
 * cache, a typed environment DataStore behind an environment repository, and locale-based
 * environment helpers. The "cache" and "environment" qualifiers keep the two DataStores apart, and
 * the data sources fetch each one by that name. Each single is built once per Koin container and
 * then shared. Each factory builds a new instance on every get.
 */
package com.ralnenix.ogkit.base

import android.content.ContextWrapper
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import app.dump.ActivityHook
import app.dump.ActivityListeners
import app.dump.AppSchemeProvider
import app.dump.PassThroughActivityHook
import app.dump.SchemeProvider
import app.config.CorruptionHandler2
import app.config.EnvironmentDataStoreProvider
import app.module.FeatureModule
import app.storage.EnvironmentSerializer
import base.BaseApplication
import cache.CachingLocalDataSource
import cache.NetworkMonitor
import cache.PageRepository
import environment.EnvironmentListProvider
import environment.EnvironmentRepository
import environment.EnvironmentRepositoryImpl
import environment.EnvironmentResolver
import environment.EnvironmentSource
import environment.EnvironmentIdLocalDataSource
import environment.LocaleGroupedEnvironments
import environment.SystemLocaleEnvironmentMapping
import kotlinx.coroutines.Job
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

public class BaseKoinModuleContributor : FeatureModule {
   override fun createDefaultItem(): Module {
      return module {
         factory<ActivityHook> { PassThroughActivityHook() }
         // This is a single, so the instance that ActivityListenerInitializer registers is the
         // same one every other consumer receives.
         single { ActivityListeners() }
         factory { NetworkMonitor(androidContext()) }
         // The DataStore library forbids two active DataStores on the same file, so this must stay
         // a single.
         single(named("cache")) {
            PreferenceDataStoreFactory.create {
               androidContext().preferencesDataStoreFile("cache")
            }
         }
         single { CachingLocalDataSource(get(named("cache"))) }
         factory { PageRepository(get()) }
         single(named("environment")) {
            val context = androidContext()
            // If the file is corrupt, it is replaced with the data CorruptionHandler2 produces, so
            // reads do not fail. No migrations run.
            DataStoreFactory.create(
               corruptionHandler = ReplaceFileCorruptionHandler(CorruptionHandler2()),
               serializer = EnvironmentSerializer(),
               migrations = emptyList(),
               produceFile = EnvironmentDataStoreProvider(context)
            )
         }
         single { EnvironmentIdLocalDataSource(get(named("environment"))) }
         single<EnvironmentRepository> {
            // The plain get() calls resolve by parameter type. If two bound sources share a class,
            // distinctBy keeps the first one getAll returns.
            EnvironmentRepositoryImpl(
               get(),
               get(),
               // keeps only one source per concrete class
               getAll<EnvironmentSource>().toMutableList().distinctBy { it::class },
               get()
            )
         }
         factory<EnvironmentListProvider> { LocaleGroupedEnvironments(get()) }
         factory {
            // This passes the wrapped base context. If androidContext() is not a ContextWrapper,
            // the cast throws ClassCastException.
            SystemLocaleEnvironmentMapping((androidContext() as ContextWrapper).baseContext, get())
         }
         factory { EnvironmentResolver(get(), get()) }
         // Returns the application's existing job instead of making a new one. If the application
         // is not a BaseApplication, the cast fails.
         single<Job>(named("application_job")) {
            (androidContext().applicationContext as BaseApplication).applicationJob
         }
         single<SchemeProvider> { AppSchemeProvider() }
      }
   }

   public companion object
}

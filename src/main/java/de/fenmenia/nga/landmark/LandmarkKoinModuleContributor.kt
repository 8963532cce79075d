/*
 * Registers the landmark tracking graph with Koin. The data source, event mapper and repository
 * are resolved by LandmarkTracker's constructor, and the tracker can also be looked up as a
 * BaseTracker.
 */
package de.fenmenia.nga.landmark

import com.ralnenix.ogkit.tracking.api.BaseTracker
import app.module.FeatureModule
import firsttouch.FirstTouchTracker
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import app.tracking.landmark.LandmarkRepository
import app.tracking.landmark.LandmarkRetrofitDataSource
import app.tracking.landmark.LandmarkTracker
import app.tracking.landmark.TrackingEventMapper

class LandmarkKoinModuleContributor : FeatureModule {
    override fun createDefaultItem(): Module =
        module {
            factory { LandmarkRetrofitDataSource(get()) }
            factory { TrackingEventMapper() }
            // The second argument is the dependency registered under the name "application_job",
            // not the default binding for its type.
            factory { LandmarkRepository(get(), get(named("application_job"))) }
            // As a factory, this creates a new tracker on each lookup, whether it is looked up by
            // its own type or as a BaseTracker.
            factory { LandmarkTracker(get(), get(), get()) } bind BaseTracker::class

            // Single, so every lookup returns the same tracker, and the appStarted flag the
            // initializer sets is seen by all users.
            single { FirstTouchTracker(get()) }
        }
}

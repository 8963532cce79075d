/*
 * Registers a single FirebaseTracker built on the Firebase Analytics instance, so code asking Koin
 * for a BaseTracker receives it.
 */
package com.ralnenix.ogkit.tracking.firebase

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ralnenix.ogkit.tracking.api.BaseTracker
import app.module.FeatureModule
import org.koin.dsl.bind
import org.koin.dsl.module
import tracker.FirebaseTracker

class FirebaseTrackingKoinModuleContributor: FeatureModule{
    override fun createDefaultItem() = module {
        single {
            FirebaseTracker(Firebase.analytics)
        } bind BaseTracker::class
    }
}

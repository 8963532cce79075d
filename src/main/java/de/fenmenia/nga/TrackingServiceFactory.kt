package de.fenmenia.nga

import org.koin.dsl.module
import app.tracking.TrackingOptInSyncer

fun TrackingServiceFactory() = module {
    // One TrackingOptInSyncer per container; both arguments resolve by type.
    single { TrackingOptInSyncer(get(), get()) }
}

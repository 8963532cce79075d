package de.fenmenia.nga

import org.koin.dsl.module
import app.tracking.AdjustTracker

fun TrackerFactory() = module {
    // One AdjustTracker per container, shared by all consumers.
    single { AdjustTracker(get()) }
}

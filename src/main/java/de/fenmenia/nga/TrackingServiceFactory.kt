/*
 * Builds a TrackingOptInSyncer from two dependencies, each resolved by type.
 */
package de.fenmenia.nga

import org.koin.core.definition.Definition
import app.tracking.TrackingOptInSyncer

val TrackingOptInSyncerDefinition: Definition<TrackingOptInSyncer> = {
    TrackingOptInSyncer(get(), get())
}

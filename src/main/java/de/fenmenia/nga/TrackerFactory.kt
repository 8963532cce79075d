/*
 * Builds an AdjustTracker from its one dependency resolved by type.
 */
package de.fenmenia.nga

import org.koin.core.definition.Definition
import app.tracking.AdjustTracker

val AdjustTrackerDefinition: Definition<AdjustTracker> = {
    AdjustTracker(get())
}

/*
 * Koin definition that ignores scope and parameters and builds a new TrackingService.
 */
package com.ralnenix.ogkit.tracking.api

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TrackerProvider = {_: Scope, _: ParametersHolder ->
    TrackingService()
}

/*
 * Suspends until the given deferred splash contributor outcome completes, then returns it.
 */
package com.ralnenix.ogkit.splash

import kotlinx.coroutines.Deferred

internal suspend fun collectResults(flow: Deferred<SplashContributor.Outcome>): SplashContributor.Outcome {
    return flow.await()
}

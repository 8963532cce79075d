/*
 * A single-method interface, so Kotlin lambdas convert to it; run takes no arguments and returns
 * nothing.
 */
package com.ralnenix.ogkit.tracking.api

public fun interface TrackingCallback {
    public fun run()
}

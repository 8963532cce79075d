package com.ralnenix.ogkit.splash

import android.app.Activity
import android.content.Intent
import app.util2.FutureIntent

/**
 * A wrapped Android intent that preserves information on which activity is to be launched
 */
internal sealed class LaunchIntent {

    /**
     * The incoming intent is forwarded to this activity class.
     */
    data class ForwardLaunchIntent(val activityClass: Class<out Activity>) : LaunchIntent()

    data class StartIntent(val intent: Intent) : LaunchIntent()

    data class StartActivity(val futureIntent: FutureIntent<*>) : LaunchIntent()

    /**
     * The splash ends without starting any activity.
     */
    object PreventLaunchIntent: LaunchIntent()
}

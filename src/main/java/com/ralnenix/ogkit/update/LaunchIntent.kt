package com.ralnenix.ogkit.update

import android.net.Uri

/**
 * Instructs how to launch an external Url.
 */
sealed interface LaunchIntent {

    /**
     * Launches an external Url.
     */
    data class LaunchIntentForUri(val uri: Uri) : LaunchIntent

    /**
     * Nothing to do launch intent related.
     */
    object UnspecifiedLaunchIntent : LaunchIntent
}

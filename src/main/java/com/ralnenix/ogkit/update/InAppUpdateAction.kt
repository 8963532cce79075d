package com.ralnenix.ogkit.update

import android.app.Activity

/**
 * Instructs how to start the in-app update.
 */
sealed interface InAppUpdateAction {

    /**
     * Initializes the in-app update. Requires a reference of an active [Activity].
     * @property requestCode Android identifiable code for this update request.
     */
    data class OnPerformInAppUpdate(val activity: Activity, val requestCode: Int = 1): InAppUpdateAction

    /**
     * Nothing to do update related.
     */
    object UnspecifiedInAppUpdateAction: InAppUpdateAction
}

// Stand-in for the Urban Airship SDK (com.urbanairship.automation), which no registry serves:
// in-app automation, with its pause switch over the in-app message manager.
package com.urbanairship.automation

import com.urbanairship.UAirship
import com.urbanairship.iam.InAppMessageManager

class InAppAutomation private constructor() {
    val inAppMessageManager = InAppMessageManager()

    /** While paused no in-app message shows; those triggered meanwhile show on resume. */
    var isPaused: Boolean
        get() = inAppMessageManager.isPaused
        set(value) {
            inAppMessageManager.isPaused = value
        }

    companion object {
        @Volatile
        private var instance: InAppAutomation? = null

        @JvmStatic
        fun shared(): InAppAutomation {
            check(UAirship.isFlying) { "Take off must be called before InAppAutomation.shared()" }
            return instance ?: synchronized(this) { instance ?: InAppAutomation().also { instance = it } }
        }

        internal fun reset() {
            instance = null
        }
    }
}

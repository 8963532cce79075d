// Stand-in for the Urban Airship SDK (com.urbanairship), which no registry serves: the members the
// project calls, doing their work in memory (no backend).
package com.urbanairship

import android.app.Application
import android.content.Context
import com.urbanairship.analytics.Analytics
import com.urbanairship.channel.AirshipChannel
import com.urbanairship.contact.Contact
import com.urbanairship.permission.PermissionsManager
import com.urbanairship.push.PushManager

/** The SDK's entry point: [takeOff] once at start, then [shared] hands out the components. */
class UAirship private constructor(
    val application: Application,
    val airshipConfigOptions: AirshipConfigOptions,
) {
    val channel = AirshipChannel()
    val permissionsManager = PermissionsManager(application)
    val pushManager = PushManager(application, channel, permissionsManager)
    val contact = Contact()
    val analytics = Analytics()

    /** Receives deep links from push actions before the SDK opens them itself. */
    var deepLinkListener: DeepLinkListener? = null

    val applicationContext: Context get() = application

    fun interface OnReadyCallback {
        fun onAirshipReady(airship: UAirship)
    }

    fun interface DeepLinkListener {
        /** Returns true when the app handled the link. */
        fun onDeepLink(deepLink: String): Boolean
    }

    companion object {
        @Volatile
        private var instance: UAirship? = null

        @JvmStatic
        val isFlying: Boolean get() = instance != null

        @JvmStatic
        @JvmOverloads
        fun takeOff(application: Application, options: AirshipConfigOptions, readyCallback: OnReadyCallback? = null) {
            val airship = synchronized(this) {
                check(instance == null) { "Airship has already taken off" }
                UAirship(application, options).also { instance = it }
            }
            // Registration needs no server here: the channel is created at once.
            airship.channel.register()
            readyCallback?.onAirshipReady(airship)
        }

        @JvmStatic
        fun shared(): UAirship = instance ?: throw IllegalStateException("Take off must be called before shared()")

        /** Lands the SDK so that the next [takeOff] starts afresh (a new process does the same). */
        @JvmStatic
        fun land() {
            instance = null
            com.urbanairship.automation.InAppAutomation.reset()
            com.urbanairship.messagecenter.MessageCenter.reset()
        }
    }
}

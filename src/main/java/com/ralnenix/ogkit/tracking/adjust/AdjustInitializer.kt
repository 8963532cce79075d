/*
 * Starts the Adjust SDK at app startup through androidx.startup. On devices whose manufacturer
 * reads as huawei it first calls AdjustOaid.readOaid. It then takes an AdjustConfig from Koin and
 * passes it to Adjust.onCreate. Finally it registers activity callbacks that forward each resume
 * and pause to Adjust.
 */
package com.ralnenix.ogkit.tracking.adjust

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import androidx.startup.Initializer
import app.util2.ActivityLifecycleDefaults
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.oaid.AdjustOaid
import com.ralnenix.ogkit.base.koin.KoinInitializer
import app.logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Initializes Adjust Singleton.
 */
public class AdjustInitializer : Initializer<Unit>, KoinComponent {
    override fun create(context: Context) {
        // The manufacturer may be null.
        val isHuawei: Boolean = try {
            // The match ignores case, so "HUAWEI" and "Huawei" both count as Huawei.
            Build.MANUFACTURER?.equals("huawei", ignoreCase = true) ?: false
        } catch (e: Exception) {
            // A failure to read the manufacturer is logged and treated as not Huawei, so startup
            // goes on.
            AppLogger.error(e, "Manufacturer not available")
            false
        }
        if (isHuawei) {
            AdjustOaid.readOaid(context)
        }
        val adjustConfig: AdjustConfig = get()
        Adjust.onCreate(adjustConfig)
        // Auto-call onResume and onPause
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(
            AdjustActivityCallbacks(),
        )
    }

    /**
     * Registered on the Application, so it sees every activity; only resume and pause are
     * overridden.
     */
    private class AdjustActivityCallbacks : ActivityLifecycleDefaults {
        override fun onActivityResumed(activity: Activity) {
            Adjust.onResume()
        }

        override fun onActivityPaused(activity: Activity) {
            Adjust.onPause()
        }
    }

    /**
     * KoinInitializer runs first, so get() can resolve the AdjustConfig.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(KoinInitializer::class.java)
}

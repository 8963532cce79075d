/*
 * At startup, registers SavedStateDumpCallbacks on the Application and hands it this initializer.
 * The savedStates map is public, and its keys are weak activity references that map to Bundles.
 */
package com.ralnenix.ogkit.base

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.startup.Initializer
import app.dump.SavedStateDumpCallbacks
import java.lang.ref.WeakReference

public class SavedInstanceStateDumpInitializer : Initializer<Unit> {
    public val savedStates: HashMap<WeakReference<Activity>?, Bundle?> = HashMap()

    override fun create(context: Context) {
        (context.applicationContext as Application).registerActivityLifecycleCallbacks(SavedStateDumpCallbacks(this))
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        // The list is empty, so no other initializer has to run before this one.
        return mutableListOf<Class<out Initializer<*>>>()
    }
}

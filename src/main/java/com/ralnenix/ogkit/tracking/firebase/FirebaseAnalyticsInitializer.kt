/*
 * Turns off Firebase Analytics collection when androidx.startup runs this initializer, which waits
 * on no other initializers.
 */
package com.ralnenix.ogkit.tracking.firebase

import android.content.Context
import androidx.startup.Initializer
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase

/**
 * Manually initialize Firebase Analytics at startup, with analytics collection disabled.
 */
class FirebaseAnalyticsInitializer : Initializer<Unit>{
    override fun create(context: Context) {
        // Collection stays off until other code turns it back on.
        Firebase.analytics.setAnalyticsCollectionEnabled(false)
    }

    override fun dependencies(): MutableList<Class<out Initializer<*>>> {
        return mutableListOf()
    }
}

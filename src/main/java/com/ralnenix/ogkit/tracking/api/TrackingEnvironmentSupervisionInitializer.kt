/*
 * At startup it launches a coroutine in initializerScope. That coroutine builds a
 * SupervisionStartCoroutine from this KoinComponent and the context and invokes it.
 * KoinInitializer is listed as a dependency, so Koin is running before this.
 */
package com.ralnenix.ogkit.tracking.api

import android.content.Context
import androidx.startup.Initializer
import com.ralnenix.ogkit.base.koin.KoinInitializer
import common.initializerScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

public class TrackingEnvironmentSupervisionInitializer : Initializer<Unit>, KoinComponent {
    override fun create(context: Context) {
        initializerScope().launch {
            SupervisionStartCoroutine(this@TrackingEnvironmentSupervisionInitializer, context)()
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        KoinInitializer::class.java,
    )
}

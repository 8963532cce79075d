/*
 * Hands Adjust environment supervision to a coroutine: create launches
 * AdjustEnvironmentInitCoroutine in the scope returned by applicationScope, passing this
 * initializer and the startup context, and returns at once without waiting for that work.
 */
package de.fenmenia.nga.base.tracking

import android.content.Context
import androidx.startup.Initializer
import app.tracking.AdjustEnvironmentInitCoroutine
import app.util.applicationScope
import com.ralnenix.ogkit.tracking.adjust.AdjustInitializer
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Startup initializer that launches the Adjust environment supervision once [AdjustInitializer] has run.
 */
class AdjustEnvironmentSupervisionInitializer : Initializer<Unit>, KoinComponent {

    override fun create(context: Context) {
        applicationScope(this).launch {
            AdjustEnvironmentInitCoroutine(
                initializer = this@AdjustEnvironmentSupervisionInitializer,
                context = context,
            )
        }
    }

    /**
     * androidx.startup runs each listed initializer before this create, so removing the entry
     * drops that ordering.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(AdjustInitializer::class.java)
}

/*
 * Hands app id tracking to a coroutine: create launches TrackAppIdsCoroutine in the scope returned
 * by applicationScope, passing this initializer and the startup context, and returns at once
 * without waiting for the tracking to finish.
 */
package de.fenmenia.nga.base.tracking

import android.content.Context
import androidx.startup.Initializer
import app.tracking.TrackAppIdsCoroutine
import app.util.applicationScope
import com.ralnenix.ogkit.tracking.adjust.AdjustInitializer
import de.fenmenia.nga.base.airship.AirshipInitializer
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

/**
 * Startup initializer that launches the tracking of the app ids once Adjust and Airship are initialized.
 */
class TrackAppIdsInitializer : Initializer<Unit>, KoinComponent {

    override fun create(context: Context) {
        applicationScope(this).launch {
            TrackAppIdsCoroutine(
                initializer = this@TrackAppIdsInitializer,
                context = context,
            )
        }
    }

    /**
     * androidx.startup creates both listed initializers before calling create here; removing
     * either entry drops that ordering guarantee.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> =
        listOf(AdjustInitializer::class.java, AirshipInitializer::class.java)
}

package de.fenmenia.nga.ralvirex

import android.content.Context
import androidx.startup.Initializer
import com.ralnenix.ogkit.base.koin.KoinInitializer
import kotlinx.coroutines.launch
import app.config.flow.InitializerCollectCoroutine
import org.koin.core.component.KoinComponent
import scopes.appCoroutineScope

class RalviRexInitializer : Initializer<Unit>, KoinComponent {

    override fun create(context: Context) {
        // Launched so create returns without suspending on collect.
        appCoroutineScope().launch {
            collect()
        }
    }

    /**
     * Refreshes the cached imprint ten seconds after each environment change (the first one
     * included), for as long as the app runs.
     */
    private suspend fun collect() {
        InitializerCollectCoroutine(appCoroutineScope(), this)()
    }

    /**
     * KoinInitializer runs first, so Koin is ready when create runs.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return listOf(KoinInitializer::class.java)
    }

}

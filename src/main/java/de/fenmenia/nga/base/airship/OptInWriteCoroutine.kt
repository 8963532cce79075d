/*
 * Writes the opt-in attribute once, then registers the resume observer on the main dispatcher,
 * because lifecycle observers must be added on the main thread.
 */
package de.fenmenia.nga.base.airship

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class OptInWriteCoroutine(private val scope: CoroutineScope, private val initializer: AirshipInitializer) {
    suspend fun run() {
        initializer.writeSystemOptInAttribute()
        scope.launch(Dispatchers.Main) {
            OptInWriteLauncher(initializer).run()
        }
    }
}

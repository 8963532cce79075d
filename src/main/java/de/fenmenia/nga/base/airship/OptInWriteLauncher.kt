/*
 * Attaches an OnResumeObserver to the process lifecycle; it must be called on the main thread.
 */
package de.fenmenia.nga.base.airship

import androidx.lifecycle.ProcessLifecycleOwner

class OptInWriteLauncher(
    private val initializer: AirshipInitializer,
) {
    fun run() {
        ProcessLifecycleOwner.get().lifecycle.addObserver(OnResumeObserver(initializer))
    }
}

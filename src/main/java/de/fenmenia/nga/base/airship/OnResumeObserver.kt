package de.fenmenia.nga.base.airship

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.launch
import util.CoroutineScopes

// Writes the system opt-in status again each time the process resumes.
class OnResumeObserver(private val initializer: AirshipInitializer) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        // onResume cannot suspend, so the write runs asynchronously afterwards.
        CoroutineScopes.of(initializer).launch {
            OnResumeOptInWriter(initializer).run()
        }
    }
}

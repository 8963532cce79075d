/*
 * Forwards lifecycle resume transitions to the view model as a ResumeEvent, which reruns the
 * repository refresh each time the owner resumes.
 */
package de.fenmenia.nga.lastviewedproducts.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import de.fenmenia.nga.lastviewedproducts.ui.LastViewedProductsEvent.ResumeEvent

internal class AutorefreshObserver(
    private val viewModel: LastViewedProductsViewModel
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // ON_RESUME fires on first display and on every return to the foreground; all other events
        // are ignored.
        if (event == Lifecycle.Event.ON_RESUME) {
            viewModel.onEvent(ResumeEvent)
        }
    }

}

/*
 * Hosts Compose content in a fullscreen-themed platform Dialog whose window is set to draw edge to
 * edge. The constructor builds an OgComposeView, copies the lifecycle, view-model-store and
 * saved-state owners from the caller's view onto it, and then hands the window to onWindowCreated.
 * After that, setContent must be called to attach a parent composition and start composing. Back
 * presses go to onDismissRequest and cancel does nothing, so dismissal is left to the Compose
 * caller.
 */
package com.ralnenix.ogkit.ui.compose

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.view.ContextThemeWrapper
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.core.view.WindowCompat
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import de.fenmenia.R
import java.util.UUID

internal class ComposeDialog(
    view: View,
    saveableStateHolderId: UUID,
    private val onDismissRequest: () -> Unit,
    onWindowCreated: (Window) -> Unit,
) : Dialog(
    ContextThemeWrapper(view.context, R.style.Dialog_Fullscreen), R.style.ThemeOverlay_MaterialComponents
) {

    val composeView: OgComposeView

    init {
        val window = checkNotNull(window) { "Dialog has no window" }
        WindowCompat.setDecorFitsSystemWindows(window, false)

        val baseContext = context
        composeView = OgComposeView(baseContext)
            .apply {
                // Each dialog gets a distinct tag value because the tag includes its UUID.
                setTag(R.id.compose_view_saveable_id_tag, "Dialog:$saveableStateHolderId")
                clipChildren = false
            }

        (window.decorView as? ViewGroup)?.disableClipRecursively()

        // ADJUST_NOTHING keeps the window from resizing or panning when the soft keyboard opens.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)

        setContentView(composeView)
        // The compose view lives in the dialog's own window, outside the caller's view tree, so
        // these owners have to be copied over from the caller's view.
        composeView.setViewTreeLifecycleOwner(view.findViewTreeLifecycleOwner())
        composeView.setViewTreeViewModelStoreOwner(view.findViewTreeViewModelStoreOwner())
        composeView.setViewTreeSavedStateRegistryOwner(view.findViewTreeSavedStateRegistryOwner())

        onWindowCreated(window)
    }

    fun setContent(parent: CompositionContext, content: @Composable () -> Unit) {
        with(composeView) {
            setParentCompositionContext(parent)
            // The content is stored before createComposition, so the first composition already
            // draws it.
            contentState.value = content
            createComposition()
        }
    }

    override fun cancel() {
        // override to prevent default behavior since we are handling dismissals inside compose UI
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        onDismissRequest()
    }

    private fun ViewGroup.disableClipRecursively() {
        clipChildren = false
        // Recursion stops at the compose view, so clipping inside its own children is left
        // unchanged.
        if (this is OgComposeView) {
           return
        }

        for (index in 0 until childCount) {
            (getChildAt(index) as? ViewGroup)
                ?.disableClipRecursively()
        }
    }
}

package com.ralnenix.ogkit.ui.compose

import android.graphics.drawable.ColorDrawable
import android.view.Window
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.dialog
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import java.util.UUID

/**
 * Opens a dialog with the given content.
 *
 * The dialog is visible as long as it is part of the composition hierarchy.
 * In order to let the user dismiss the Dialog, the implementation of [onDismissRequest] should
 * contain a way to remove [Dialog] from the composition hierarchy.
 *
 * Example usage:
 *
 *
 * var showDialog by remember { mutableStateOf(false) }
 *
 * if (showDialog) {
 *     Dialog(onDismissRequest = { showDialog = false }) {
 *         Column {
 *             Text("Hello!")
 *             Button(onClick = { showDialog = false }) {
 *                 Text("Dismiss")
 *             }
 *         }
 *     }
 * }
 *
 *
 * @param onDismissRequest Executes when the user tries to dismiss the Dialog.
 * @param onWindowCreated Executes after the window for this dialog was created, useful for further customization like adding window flags
 * @param content The content to be displayed inside the dialog.
 */
@Composable
public fun Dialog(
    onDismissRequest: () -> Unit,
    onWindowCreated: (Window) -> Unit = NoOpWindowListener,
    content: @Composable () -> Unit
) {
    val view = LocalView.current
    val composition = rememberCompositionContext()
    // Saved across recreation, so the saveable state tag of the dialog's view keeps the same id.
    val dialogId: UUID = rememberSaveable(init = RandomUuidFactory)
    // The dialog draws the latest content lambda, so values it captures stay current.
    val currentContent by rememberUpdatedState(content)
    // Rebuilt only when the host view changes; onDismissRequest and onWindowCreated are captured
    // once, when the dialog is created.
    val dialog = remember(view) {
        ComposeDialog(view, dialogId, onDismissRequest, onWindowCreated,).apply {
            setContent(composition) {
                currentContent()
            }
        }
    }
    // The window is shown when this enters composition. When it leaves, the dialog is dismissed
    // and its composition disposed.
    DisposableEffect(dialog) {
        dialog.show()
        DialogDisposable(dialog)
    }
}

@Composable
internal fun DialogWithDimAmount(
    onDismissRequest: () -> Unit,
    dimAmount: Float = 0.5F,
    onWindowCreated: (Window) -> Unit = NoOpWindowAction,
    content: @Composable (
        isLayoutShownAsPopup: Boolean,
        contentPadding: PaddingValues,
    ) -> Unit
) {
    // Runs once, inside the ComposeDialog constructor, when the window is created.
    val windowCreatedListener = remember(dimAmount, onWindowCreated) {
        { window: Window ->
            with(window) {
                // reset to transparent
                setBackgroundDrawable(ColorDrawable(TRANSPARENT))
                // The dim settings are applied before the caller's callback, so the caller can
                // still change them.
                addFlags(FLAG_DIM_BEHIND)
                attributes.dimAmount = dimAmount
                onWindowCreated(window)
            }
        }
    }
    Dialog(
        onDismissRequest,
        windowCreatedListener
    ) {
        // Read inside the dialog's own composition, so the values apply to the dialog window.
        val layoutConstraints = currentLayoutDefinition().optimalContentMeasurements
        DialogLayout(
            optimalLayoutConstraints = layoutConstraints,
            dismissDialog = onDismissRequest,
            modifier = Modifier.semantics { dialog() }
        ) {
            content(
                layoutConstraints.isShownAsPopup,
                layoutConstraints.contentPadding,
            )
        }
    }
}

@Composable
internal fun DialogLayout(
    optimalLayoutConstraints: LayoutDefinition.OptimalContentMeasurement,
    dismissDialog: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // A tap anywhere outside the content dismisses the dialog. A null indication means no ripple
    // over the whole screen.
    Box(
        modifier
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = dismissDialog
            ),
        contentAlignment = Alignment.Center
    ) {
        // clicks on the content itself must not dismiss the dialog
        Box(
            Modifier
                .padding(optimalLayoutConstraints.padding)
                .requiredWidth(optimalLayoutConstraints.contentWidth)
                .requiredHeight(optimalLayoutConstraints.contentHeight)
                .shadow(8.dp, RectangleShape)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                )
        ) { content() }
    }
}

private val TRANSPARENT = 0x0000000
private val FLAG_DIM_BEHIND = 0x00000002

/*
 * Helpers for window insets and padding. applyInsetsPadding records the view's padding once and
 * hands it to the block each time insets arrive, so the block can add insets to the original
 * padding instead of piling them up. If the view is not yet attached, the insets request waits for
 * attachment.
 */
package app.ui.util

import android.view.View

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.Dp
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.ui.unit.LayoutDirection

/**
 * Resolving with Ltr reads start and end as stored and copies them unchanged. Only the bottom
 * value is replaced.
 */
fun PaddingValues.withBottomPadding(bottom: Dp): PaddingValues {
	return PaddingValues(
		start = calculateStartPadding(LayoutDirection.Ltr),
		top = calculateTopPadding(),
		end = calculateEndPadding(LayoutDirection.Ltr),
		bottom = bottom
	)
}

fun applyInsetsPadding(view: View, block: (targetView: View, insets: WindowInsetsCompat, initialPadding: InitialPadding) -> Unit) {
	val initialPadding = InitialPadding(
		view.paddingLeft,
		view.paddingTop,
		view.paddingRight,
		view.paddingBottom
	)

	ViewCompat.setOnApplyWindowInsetsListener(
		view
	) { v, insets ->
		block(v, insets, initialPadding)
		// The insets are returned unconsumed, so child views still receive them.
		insets
	}

	// A detached view gets its insets requested once it is attached.
	if (view.isAttachedToWindow) {
		view.requestApplyInsets()
	} else {
		// The listener removes itself on its first attachment.
		view.addOnAttachStateChangeListener(ViewInsetsListener())
	}
}

/*
 * Adds screen-reader actions for moving a pager one page forward or back. invoke returns a
 * semantics modifier that offers a next action only while state reports a next page, and a
 * previous action only past the first page; both run their page change in a coroutine from the
 * remembered scope.
 */
package com.ralnenix.ogkit.gallery

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import de.fenmenia.R
import kotlinx.coroutines.launch

internal class PagerFlingBehavior(
    private val state: PagerState<*>
) {
    @Composable
    operator fun invoke(
        composed: Modifier,
    ): Modifier {
        // Both labels are resolved here because stringResource is composable and cannot be called
        // inside the semantics block.
        val forward = stringResource(R.string.gallery_label_nextImage)
        val backward = stringResource(R.string.gallery_label_previousImage)
        // Coroutine scope remembered for as long as this composition lives; it is cancelled when
        // this call leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        val modifier = Modifier.semantics(mergeDescendants = false) {
            customActions = buildList {
                if (state.hasNextPage)
                    add(CustomAccessibilityAction(forward, AccessibilityScrollAction(coroutineScope, state)))

                // On page 0 this is -1, so no previous action is offered.
                if (state.currentPage - 1 >= 0)
                    add(
                        CustomAccessibilityAction(
                            backward,
                            action = {
                                coroutineScope.launch {
                                    // Passes the offset animation's current velocity and the
                                    // launched coroutine as scope; the action returns true at
                                    // once, before the page change finishes.
                                    state.goToPreviousPage(
                                        state.offsetAnimatable.velocity,
                                        this,
                                        state.looping
                                    )
                                }
                                true
                            }
                        )
                    )
            }
        }
        return modifier
    }
}

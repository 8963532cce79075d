package com.ralnenix.ogkit.gallery

import app.util.s0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import de.fenmenia.R
import g0.y0_2
import kotlinx.coroutines.launch

internal class PagerFlingBehavior(
    private val state: PagerState<*>
) : Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        composed: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        // Every startReplaceableGroup must be closed by endReplaceableGroup in reverse order, so
        // the inner remember groups close before this one.
        composer.startReplaceableGroup(-162053003)
        val forward = s0_2.K(R.string.gallery_label_nextImage, composer)
        val backward = s0_2.K(R.string.gallery_label_previousImage, composer)
        // Coroutine scope remembered for as long as this composition lives
        composer.startReplaceableGroup(773894976)
        composer.startReplaceableGroup(-492369756)
        var scopeHolder = composer.rememberedValue()
        // Composer.Empty only on the first composition, so one scope is created and reused across
        // recompositions; it is cancelled when this call leaves the composition.
        if (scopeHolder === Composer.Empty) {
            val canceller = CompositionScopedCoroutineScopeCanceller(y0_2.h(composer))
            composer.updateRememberedValue(canceller)
            scopeHolder = canceller
        }
        composer.endReplaceableGroup()
        val coroutineScope = (scopeHolder as CompositionScopedCoroutineScopeCanceller).coroutineScope
        composer.endReplaceableGroup()
        // mergeDescendants = false keeps child semantics separate.
        val modifier = Modifier.semantics(mergeDescendants = false) {
            customActions = buildList {
                if (state.hasNextPage)
                    add(CustomAccessibilityAction(forward, AccessibilityScrollAction(coroutineScope, state)))

                // Page zero gets no backward action.
                if (state.currentPage - 1 >= 0)
                    // The lambda returns true right after launch, so the action reports success
                    // before the scroll finishes.
                    add(
                        CustomAccessibilityAction(
                            backward,
                            action = {
                                coroutineScope.launch {
                                    state.scrollToPage(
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
        composer.endReplaceableGroup()
        return modifier
    }
}

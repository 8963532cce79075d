/*
 * Keeps the cart and wishlist tab badges current by invalidating those tabs when their counts or
 * the tracking opt-in change. All work starts in the constructor: one coroutine on scope switches
 * to dispatcher and runs three collectors side by side, two reading separate components of the
 * same count pair and one reading the opt-in flow. The collectors keep running until their flows
 * complete or scope is cancelled.
 */
package app.migration

import app.state.BadgesRepository
import app.tracking.TrackingOptInSyncer
import com.ralnenix.ogkit.navigation.TabInvalidator
import de.fenmenia.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BottomNavigationViewModel internal constructor(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val viewModelState: BadgesRepository,
    private val navigator: TabInvalidator,
    private val consentHolder: TrackingOptInSyncer
) {

    init {
        scope.launch {
            withContext(dispatcher) {
                // joinAll suspends until every collector ends; because they share the withContext
                // scope, a failure in one cancels the other two.
                joinAll(
                    launch {
                        // distinctUntilChanged means only a changed count invalidates the tab, but the
                        // first emission always does.
                        viewModelState.wishlistCounts()
                            .map { (cartCount, _) -> cartCount }
                            .distinctUntilChanged()
                            .collect {
                                navigator.invalidateTab(R.id.cart)
                            }
                    },
                    launch {
                        // The second component is deduplicated on its own, so a change only to the
                        // first component never invalidates the wishlist tab.
                        viewModelState.wishlistCounts()
                            .map { (_, wishlistCount) -> wishlistCount }
                            .distinctUntilChanged()
                            .collect {
                                navigator.invalidateTab(R.id.wishlist)
                            }
                    },
                    launch {
                        // No deduplication here: every opt-in emission invalidates both tabs, cart
                        // first, then wishlist.
                        consentHolder.optInFlow
                            .collect {
                                navigator.invalidateTab(R.id.cart)
                                navigator.invalidateTab(R.id.wishlist)
                            }
                    }
                )
            }
        }
    }
}

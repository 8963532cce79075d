/*
 * Base view model for a bottom navigation screen that turns tab taps into controller actions and
 * exposes entries ready for display. selectTab either switches tabs, moving the tab to the front
 * of the controller's back stack and tracking a click, or resets the tab already shown.
 * Invalidated tab ids and the tab back stack are saved through SavedStateHandle and read back when
 * the view model is built.
 */
package app.bottomnavigation

import android.os.Bundle
import app.bottomnavigation.TabAction.ResetTab
import app.bottomnavigation.TabAction.SwitchTab
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.tracking.api.ClickEvent
import de.fenmenia.R
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

abstract class BottomNavigationViewModel(
    savedStateHandle: SavedStateHandle,
    private val bottomNavigationController: BottomNavigationController
) : ViewModel() {

    /**
     * Runs before bottomNavigationViewEntries is initialised, since init blocks and property
     * initialisers run in declaration order.
     */
    init {
        registerStateSavings(savedStateHandle)
    }

    abstract fun buildTabNavigation(tabId: Int): Navigation.JetpackNavigation
    /**
     * Only emits actions and reorders the back stack; the selected tab is not set here.
     */
    open fun selectTab(tabId: Int) {
        if (bottomNavigationController.selectedTab.value != tabId) {
            bottomNavigationController.sendAction(SwitchTab(tabId = tabId))
            bottomNavigationController.tabIdBackStack.apply {
                items.remove(tabId)
                items.addFirst(tabId)
            }.also { tabIdBackStack ->
                tabIdBackStack.onChanged(tabIdBackStack)
            }

            // Only the five known tab ids are tracked; any other id sends no click event.
            when (tabId) {
                R.id.shop -> "navigation_shop"
                R.id.assortment -> "navigation_assortment"
                R.id.wishlist -> "navigation_wishlist"
                R.id.cart -> "navigation_cart"
                R.id.profile -> "navigation_profile"
                else -> null
            }?.let { trackingAction -> bottomNavigationController.trackingDealer.trackEvent(ClickEvent(trackingAction)) }
        } else {
            // Tapping the tab that is already selected resets it instead of switching.
            bottomNavigationController.sendAction(ResetTab(tabId))
        }
    }

    /**
     * Started eagerly with an empty list, which stays until both the selected tab and the menu
     * have emitted.
     */
    val bottomNavigationViewEntries: StateFlow<List<BottomNavigationViewEntry>> = combine(
        bottomNavigationController.selectedTab,
        bottomNavigationController.menuEntries
    ) { selectedTabId, menu ->
        menu.map { entry ->
            val isSelected = selectedTabId == entry.id
            // The selected entry shows selectedIcon when set, else its normal icon.
            BottomNavigationViewEntry(
                id = entry.id,
                selected = isSelected,
                icon = if (isSelected) entry.selectedIcon ?: entry.icon else entry.icon,
                titleResId = entry.titleResId,
                contentDescriptionResId = entry.contentDescriptionResId,
                badgeCount = entry.badgeCount,
                testTag = entry.testTag
            )
        }
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = emptyList()
    )

    private fun registerStateSavings(savedStateHandle: SavedStateHandle) {
        // Providers run when state is saved, so they read the controller's values at that moment.
        savedStateHandle.setSavedStateProvider(SAVED_STATE_INVALIDATED_TAB_IDS) {
            invalidatedTabIdsSavedStateProvider(
                bottomNavigationController.invalidatedTabIds
            )
        }
        savedStateHandle.setSavedStateProvider(SAVED_STATE_TAB_ID_BACK_STACK) {
            tabIdBackStackSavedStateProvider(
                tabIdBackStack = bottomNavigationController.tabIdBackStack
            )
        }

        // restore states
        savedStateHandle.get<Bundle>(SAVED_STATE_INVALIDATED_TAB_IDS)?.also {
            // A restored list replaces the controller's invalidated set entirely.
            it.getIntegerArrayList("invalidatedTabIds")?.let { ids ->
                bottomNavigationController._invalidatedTabIds = ids.toMutableSet()
            }
        }

        // The list constructor of RecentItemStack runs TabIdBackStackListener once with the saved
        // ids.
        savedStateHandle.get<Bundle>(SAVED_STATE_TAB_ID_BACK_STACK)?.let {
            it.getIntegerArrayList("tabIds")?.let { ids ->
                RecentItemStack(
                    items = ids,
                    listener = TabIdBackStackListener(bottomNavigationController),
                )
            }
        }
    }

    companion object {
        private const val SAVED_STATE_INVALIDATED_TAB_IDS = "invalidatedTabIdsSavedState"
        private const val SAVED_STATE_TAB_ID_BACK_STACK = "tabIdBackStackSavedState"
    }
}

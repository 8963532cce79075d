/*
 * Turns incoming navigations and tab-invalidation signals into TabAction events and keeps the
 * order of recently used tabs. handleNavigation picks a target tab from the feature config
 * routing, writes tab arguments into the navigation, emits one action and moves the tab to the
 * front of tabIdBackStack. Signals from TabInvalidator, collected in the given scope, fill the
 * invalidated tab set. The view model reads and changes selectedTab, the invalidated set and
 * tabIdBackStack through internal members.
 */
package app.bottomnavigation

import android.net.Uri
import app.dump.OneTimeValue
import app.bottomnavigation.TabAction.DestroyTab
import app.bottomnavigation.TabAction.NavigateAndResetCompleteBackStack
import app.bottomnavigation.TabAction.NavigateAndResetTargetTabBackstack
import app.bottomnavigation.TabAction.NavigateInCurrentTab
import app.util2.isSameWebpageWith
import com.ralnenix.ogkit.bottomNavigation.BottomNavigationFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.TabInvalidator
import com.ralnenix.ogkit.tracking.api.TrackingService
import environment.EnvironmentRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch

class BottomNavigationController(
    private val environmentRepository: EnvironmentRepository,
    val trackingDealer: TrackingService,
    private val tabInfoProvider: TabIdMapper,
    private val bottomNavigationMenuProvider: BottomNavigationMenuProvider,
    private val featureConfig: StateFlow<BottomNavigationFeatureConfig>,
    tabInvalidator: TabInvalidator,
    scope: CoroutineScope
) {
    val tabIds: List<Int> = bottomNavigationMenuProvider.tabIds
    val menuEntries: Flow<List<BottomNavigationMenuEntry>> = bottomNavigationMenuProvider.bottomNavigationMenu

    /**
     * Replay of 5 lets a collector that subscribes late still receive up to the five most recent
     * actions.
     */
    private val _navigationEvents = MutableSharedFlow<OneTimeValue<TabAction>>(replay = 5)
    val navigationEvents: Flow<OneTimeValue<TabAction>> = _navigationEvents.asSharedFlow()

    // -1 means that no tab is selected yet
    internal val _selectedTab: MutableStateFlow<Int> = MutableStateFlow(-1)
    val selectedTab: StateFlow<Int> = _selectedTab.asStateFlow()

    internal var _invalidatedTabIds: MutableSet<Int> = mutableSetOf()
    /**
     * Returns a copy, so callers such as state saving get a snapshot rather than the live set.
     */
    val invalidatedTabIds: Set<Int> get() = _invalidatedTabIds.toSet()

    /**
     * Seeded with the default tab, and the listener is run once by hand because this constructor
     * does not call it.
     */
    internal val tabIdBackStack = RecentItemStack(listener = TabIdBackStackListener(this)).apply {
        items.addFirst(bottomNavigationMenuProvider.defaultTabId)
        onChanged(this)
    }

    init {
        scope.launch {
            // drop(1) skips the first emission of this flow, so only later signals invalidate all
            // tabs.
            tabInvalidator.observeInvalidateAllTabs()
                .drop(1)
                .collect { invalidateAllTabs() }
        }
        scope.launch {
            // A tab invalidated on its own is built anew when it is shown next.
            tabInvalidator.invalidations.collect { it.take()?.let(_invalidatedTabIds::add) }
        }
    }

    private fun invalidateAllTabs() {
        // With no tab selected (-1), every tab is still marked invalidated, but no DestroyTab is
        // sent.
        val currentTab = selectedTab.value.takeUnless { it == -1 }
        _invalidatedTabIds.addAll(tabIds)
        currentTab?.let { sendAction(DestroyTab(it)) }
    }

    fun handleNavigation(jetpackNavigation: Navigation.JetpackNavigation, resetCompleteBackstack: Boolean) {
        val uri = Uri.parse(jetpackNavigation.url)
        // Uses the allowed ids of the first routing rule with a matching URL pattern; with no
        // match only the shop tab is allowed.
        val allowedTabIds =
            featureConfig.value.tabRouting.firstOrNull { it.urls.any { pattern -> pattern.matches(uri) } }?.allowedIds
                ?: listOf("shop")
        val isSameSite = uri.isSameWebpageWith(environmentRepository.getEnvironment().baseUri)

        // Same-site URLs always go to the shop tab; otherwise the selected tab is kept if allowed
        // or for a non-tab navigation, even when it is still -1; else the first allowed tab. E.g.
        // allowed [cart, wishlist] while on profile gives cart.
        val tabId = allowedTabIds.map { tabInfoProvider.mapToTabId(it) }.let { mappedIds ->
            when {
                isSameSite -> tabInfoProvider.mapToTabId("shop")
                mappedIds.contains(selectedTab.value) -> selectedTab.value
                jetpackNavigation.nonTabNavigation -> selectedTab.value
                else -> mappedIds.first()
            }
        }
        jetpackNavigation.putTabArguments(tabId)

        val noBackstackInTabs = featureConfig.value.noBackstackInTabs.map { tabInfoProvider.mapToTabId(it) }
        val shouldCreateBackstackInTab = noBackstackInTabs.contains(tabId).not()
        // True only when the target is the selected tab, no target reset is requested and the tab
        // is not in noBackstackInTabs. Staying on cart gives true, so NavigateInCurrentTab;
        // switching from shop to cart resets cart's backstack unless nonTabNavigation is set.
        val hasJustSwitchedTabs = (tabId != selectedTab.value || jetpackNavigation.resetTargetTabBackstack || shouldCreateBackstackInTab.not()).not()

        sendAction(
            when {
                isSameSite -> NavigateAndResetTargetTabBackstack(tabId = tabId, jetpackNavigation = jetpackNavigation)
                resetCompleteBackstack -> NavigateAndResetCompleteBackStack(tabId = tabId, jetpackNavigation = jetpackNavigation)
                hasJustSwitchedTabs.not() && jetpackNavigation.nonTabNavigation.not() -> NavigateAndResetTargetTabBackstack(tabId = tabId, jetpackNavigation = jetpackNavigation)
                else -> NavigateInCurrentTab(tabId = tabId, jetpackNavigation = jetpackNavigation)
            }
        )

        // Keeps each tab once, with the target in front; a complete reset leaves it as the only
        // entry. Changing items does not notify, hence the explicit onChanged.
        tabIdBackStack.items.apply {
            if (resetCompleteBackstack) clear() else remove(tabId)
            addFirst(tabId)
        }
            .also { tabIdBackStack.onChanged(tabIdBackStack) }
    }

    /**
     * Adds hideSearch and the tab id to the arguments bundle; a null bundle gets nothing.
     */
    fun Navigation.JetpackNavigation.putTabArguments(
        tabId: Int
    ) {
        val hideSearchOnTabs = featureConfig.value.hideSearchOnTabs.map { tabInfoProvider.mapToTabId(it) }
        arguments?.putBoolean("hideSearch", hideSearchOnTabs.contains(tabId))
        arguments?.putInt("tab", tabId)
    }

    fun sendAction(action: TabAction) {
        _navigationEvents.tryEmit(OneTimeValue(action))
    }
}

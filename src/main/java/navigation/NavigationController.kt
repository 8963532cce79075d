package navigation

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.Navigation as NavViews
import androidx.navigation.createGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import app.bottomnavigation.BottomNavigationController
import app.bottomnavigation.BottomNavigationViewEntry
import app.bottomnavigation.BottomNavigationViewModel
import app.bottomnavigation.TabAction
import app.bottomnavigation.TabPlaceholderFragment
import app.logging.AppLogger
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.NavigationListener2
import kotlinx.coroutines.flow.StateFlow

/**
 * Shows the bottom navigation's tabs in the activity's container: one NavHostFragment per tab,
 * each with its own back stack and a nav graph built from every [NavigationListener2], rooted at
 * the tab's root navigation ([BottomNavigationViewModel.buildTabNavigation]). Tab actions of
 * [menuProvider] are applied here.
 */
class NavigationController(
    private val activity: FragmentActivity,
    private val containerId: Int,
    val menuProvider: BottomNavigationController,
    private val viewModel: BottomNavigationViewModel,
    private val destinations: List<NavigationListener2>,
) {
    /** [navigationRoot] is the tab in front. */
    class State(val navigationRoot: StateFlow<Int>)

    val state = State(menuProvider.selectedTab)

    val viewEntries: StateFlow<List<BottomNavigationViewEntry>> = viewModel.bottomNavigationViewEntries

    private val fragmentManager get() = activity.supportFragmentManager

    private fun tag(tabId: Int) = "tab_$tabId"

    /** The navigation of the tab in front, null before a tab is shown. */
    val currentNavController: NavController?
        get() = (fragmentManager.findFragmentByTag(tag(state.navigationRoot.value)) as? NavHostFragment)?.navController

    /**
     * Shows [tabId]'s screens, building them on first use (or anew when the tab was invalidated);
     * the other tabs stay behind, hidden, with their back stacks.
     */
    fun target(tabId: Int): NavController? {
        if (tabId == -1) return null
        var host = fragmentManager.findFragmentByTag(tag(tabId)) as? NavHostFragment
        if (host != null && tabId in menuProvider.invalidatedTabIds) {
            fragmentManager.beginTransaction().remove(host).commitNow()
            host = null
        }
        menuProvider._invalidatedTabIds.remove(tabId)
        val transaction = fragmentManager.beginTransaction().setReorderingAllowed(true)
        fragmentManager.fragments
            .filter { it.tag?.startsWith("tab_") == true && it.tag != tag(tabId) && !it.isHidden }
            .forEach { transaction.hide(it) }
        val shown = host ?: NavHostFragment().also { transaction.add(containerId, it, tag(tabId)) }
        transaction.show(shown).setPrimaryNavigationFragment(shown).commitNow()
        val navController = shown.navController
        // The tab hosts share the container; a removed host clears the container's NavController,
        // which each host looks up when its view goes: the host shown takes it over.
        val container = activity.findViewById<View>(containerId)
        if (container != null && runCatching { NavViews.findNavController(container) }.isFailure) {
            NavViews.setViewNavController(container, navController)
        }
        if (runCatching { navController.graph }.isFailure) {
            val root = viewModel.buildTabNavigation(tabId)
            navController.setGraph(buildGraph(navController, root.id), root.arguments)
        }
        return navController
    }

    private fun buildGraph(navController: NavController, rootId: Int): NavGraph {
        val graph = navController.createGraph(startDestination = rootId) {
            destinations.forEach { it.onNavigate(this) }
        }
        if (graph.findNode(rootId) == null) {
            val navigator = navController.navigatorProvider.getNavigator(FragmentNavigator::class.java)
            graph.addDestination(
                FragmentNavigator.Destination(navigator).apply {
                    id = rootId
                    setClassName(TabPlaceholderFragment::class.java.name)
                }
            )
        }
        return graph
    }

    fun apply(action: TabAction) {
        when (action) {
            is TabAction.SwitchTab -> target(action.tabId)
            is TabAction.ResetTab -> target(action.tabId)?.let { resetToRoot(it) }
            is TabAction.ResetTabOrGoBackIfAlreadyReset -> target(action.tabId)?.let {
                if (it.previousBackStackEntry == null) navigateBack() else resetToRoot(it)
            }
            is TabAction.DestroyTab -> {
                fragmentManager.findFragmentByTag(tag(action.tabId))?.let {
                    fragmentManager.beginTransaction().remove(it).commitNow()
                }
                if (action.tabId == state.navigationRoot.value) target(action.tabId)
            }
            is TabAction.NavigateInCurrentTab -> target(action.tabId)?.let { navigate(it, action.jetpackNavigation, false) }
            is TabAction.NavigateAndResetTargetTabBackstack ->
                target(action.tabId)?.let { navigate(it, action.jetpackNavigation, true) }
            is TabAction.NavigateAndResetCompleteBackStack -> {
                fragmentManager.fragments
                    .filter { it.tag?.startsWith("tab_") == true && it.tag != tag(action.tabId) }
                    .forEach { fragmentManager.beginTransaction().remove(it).commitNow() }
                target(action.tabId)?.let { navigate(it, action.jetpackNavigation, true) }
            }
        }
    }

    /** Pops to the tab's first entry, whatever the destinations above it (a web tab pushes its own root's). */
    private fun resetToRoot(navController: NavController) {
        while (navController.previousBackStackEntry != null) navController.popBackStack()
    }

    private fun navigate(navController: NavController, navigation: Navigation.JetpackNavigation, resetBackStack: Boolean) {
        val startId = navController.graph.startDestinationId
        if (resetBackStack) resetToRoot(navController)
        // Reset to the root, a navigation to the root's own destination takes the root's place.
        val options = if (resetBackStack && navigation.id == startId) {
            navOptions { popUpTo(startId) { inclusive = true } }
        } else {
            null
        }
        try {
            navController.navigate(navigation.id, navigation.arguments, options)
        } catch (e: IllegalArgumentException) {
            AppLogger.e(e, "No destination for navigation: %s", navigation.toString())
        }
    }

    /**
     * Back at a tab's root: goes to the tab shown before, if any. Returns false when there is
     * none, so the activity handles back itself.
     */
    fun navigateBack(): Boolean {
        val navController = currentNavController
        if (navController != null && navController.previousBackStackEntry != null && navController.popBackStack()) return true
        val tabs = menuProvider.tabIdBackStack
        if (tabs.items.size <= 1) return false
        tabs.items.removeFirst()
        tabs.onChanged(tabs)
        target(tabs.items.first())
        return true
    }
}

package app.bottomnavigation

import android.os.Bundle

/**
 * Keeps the controller in step with its tab back stack: the tab in front is the selected one.
 * A stack restored from saved state replaces the controller's items first.
 */
class TabIdBackStackListener(
    private val controller: BottomNavigationController,
) : (RecentItemStack<Int>) -> Unit {
    override fun invoke(stack: RecentItemStack<Int>) {
        // During the controller's construction its own stack is not assigned yet.
        @Suppress("SENSELESS_COMPARISON")
        val own = if (controller.tabIdBackStack == null) stack else controller.tabIdBackStack
        if (stack !== own) {
            own.items.clear()
            own.items.addAll(stack.items)
        }
        stack.items.firstOrNull()?.let { controller._selectedTab.value = it }
    }
}

internal fun invalidatedTabIdsSavedStateProvider(invalidatedTabIds: Set<Int>): Bundle = Bundle().apply {
    putIntegerArrayList("invalidatedTabIds", ArrayList(invalidatedTabIds))
}

internal fun tabIdBackStackSavedStateProvider(tabIdBackStack: RecentItemStack<Int>): Bundle = Bundle().apply {
    putIntegerArrayList("tabIds", ArrayList(tabIdBackStack.items))
}

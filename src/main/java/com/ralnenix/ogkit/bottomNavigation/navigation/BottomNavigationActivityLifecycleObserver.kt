/*
 * Ties tab refresh to the host activity's lifecycle. Once added as an observer, onResume reads the
 * controller's menu provider state and routes the selected tab back through activity.selectTab.
 */
package com.ralnenix.ogkit.bottomNavigation.navigation

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.bottomnavigation.BottomNavigationHostActivity

internal class BottomNavigationActivityLifecycleObserver(
    private val activity: BottomNavigationHostActivity
) : DefaultLifecycleObserver {
    // Reselects the currently selected tab if it has been invalidated.
    override fun onResume(owner: LifecycleOwner) {
        val tabId = activity.controller.menuProvider.selectedTab.value
        if (activity.controller.menuProvider.invalidatedTabIds.contains(tabId)) {
            activity.selectTab(tabId)
        }
    }
}

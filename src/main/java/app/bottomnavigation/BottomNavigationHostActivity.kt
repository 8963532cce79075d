package app.bottomnavigation

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.bottomnav.BottomNavBar
import com.ralnenix.ogkit.bottomNavigation.navigation.BottomNavigationActivityLifecycleObserver
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.NavigationActivity
import kotlinx.coroutines.launch
import navigation.NavigationController
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * A [NavigationActivity] with a bottom bar of tabs: each tab keeps its own screens and back
 * stack in [containerId]. Jetpack navigations go through the [BottomNavigationController], which
 * picks the tab; its tab actions are applied by [controller].
 */
abstract class BottomNavigationHostActivity : NavigationActivity() {

    /** The view that shows the bottom bar. */
    abstract val bottomNavigationViewId: Int

    /** The view that holds the tabs' screens. */
    abstract val containerId: Int

    /** Sets up the bottom bar, after [setupContent]. */
    protected abstract fun setupTabs()

    val bottomNavigationViewModel: BottomNavigationViewModel by viewModel()

    val controller: NavigationController by lazy {
        NavigationController(this, containerId, get(), bottomNavigationViewModel, getKoin().getAll())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupTabs()
        lifecycle.addObserver(BottomNavigationActivityLifecycleObserver(this))
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!controller.navigateBack()) {
                    // No tab to go back to: back leaves the activity as usual.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // As for NavigationActivity's events: a finishing host leaves them to the one started in its place.
                controller.menuProvider.navigationEvents.collect { event -> event.takeUnless { isFinishing }?.take()?.let { controller.apply(it) } }
            }
        }
        controller.target(controller.state.navigationRoot.value)
    }

    override fun handleNavigation(navigation: Navigation) {
        when (navigation) {
            is Navigation.JetpackNavigation -> controller.menuProvider.handleNavigation(navigation, false)
            // A navigation outside the tabs starts over: every tab's back stack is reset.
            is Navigation.Reset -> controller.menuProvider.handleNavigation(navigation.startDestination, true)
            else -> super.handleNavigation(navigation)
        }
    }

    fun selectTab(tabId: Int) {
        bottomNavigationViewModel.selectTab(tabId)
    }

    /** The bottom bar; with no tab selected yet, the entry at [defaultIndex] is selected. */
    @Composable
    fun ViewContent(entries: List<BottomNavigationViewEntry>, defaultIndex: Int) {
        LaunchedEffect(entries) {
            if (entries.isNotEmpty() && entries.none { it.selected }) selectTab(entries[defaultIndex].id)
        }
        BottomNavBar(entries) { selectTab(it) }
    }
}

package app.bottomnavigation

import androidx.fragment.app.Fragment

/**
 * The empty root of a tab whose screen is not in the app (no NavigationListener2 registers the
 * tab's root destination): the tab's nav graph needs a start destination.
 */
class TabPlaceholderFragment : Fragment()

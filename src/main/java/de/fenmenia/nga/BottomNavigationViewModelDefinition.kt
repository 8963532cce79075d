package de.fenmenia.nga

/**
 * The app's [app.bottomnavigation.BottomNavigationViewModel] as the app contributor names it: the
 * tabs' roots come from the URL mapping config (its defaults where the config lacks it).
 */
val BottomNavigationViewModelDefinition = NavigationViewModelFactory

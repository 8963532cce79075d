package routing

/** The app's deep-link hook: the kit's listener that ignores the link (the app adds nothing to it). */
typealias BonprixNavigationListener = com.ralnenix.ogkit.navigation.NoOpNavigationListener

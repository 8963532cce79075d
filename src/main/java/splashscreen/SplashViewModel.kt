package splashscreen

/** The splash's view model (the kit's), as the app graph registers it. */
internal typealias SplashViewModel = com.ralnenix.ogkit.splash.SplashViewModel

package splashhelper

/** The splash's configuration over the bound SplashContributors, as the app graph registers it. */
typealias DefaultSplashHelper = splash.SplashConfig

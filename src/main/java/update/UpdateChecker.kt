package update

/**
 * What the splash asks before the app starts: a splash contributor, under the name the app's Koin
 * graph binds the update check to.
 */
typealias UpdateChecker = com.ralnenix.ogkit.splash.SplashContributor

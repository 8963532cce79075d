package splashscreen

/**
 * The splash's update check (it asks the backend's URL for the supported API versions): the forced
 * update contributor under the name the app's Koin graph gives it.
 */
typealias UrlBasedUpdateChecker = splash.ForceAppUpdateSplashContributor

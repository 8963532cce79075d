package updatecheck

/**
 * A feature of the app's update check, resolvable by this type; the AppUpdate contributor binds
 * [updatefeature.AppUpdateFeature] to it.
 */
interface Feature

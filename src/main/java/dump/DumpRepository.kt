package dump

/**
 * The app's own URI scheme ("shopapp://", the one its session sync accepts for app links), as the
 * app graph registers it.
 */
typealias DumpRepository = app.migration.AppUriScheme

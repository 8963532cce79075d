package configoverride

/** The app contributor's name for a source of configuration overrides. */
typealias ConfigurationOverride = app.configuration.RemoteConfigOverrideSource
